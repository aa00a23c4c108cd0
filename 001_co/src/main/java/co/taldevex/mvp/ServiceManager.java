/*
 * Holds the CommonService handed in by injection and exposes it to callers; onDestroy has an empty
 * body.
 */
package co.taldevex.mvp;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ServiceManager {

    private CommonService commonService;

    @Inject
    public ServiceManager(CommonService commonService) {
        this.commonService = commonService;
    }

    public CommonService getCommonService() {
        return commonService;
    }

    public void onDestroy(){

    }
}
