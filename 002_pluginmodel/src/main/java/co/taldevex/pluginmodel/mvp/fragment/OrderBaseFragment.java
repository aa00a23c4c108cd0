/*
 * Base fragment for the order screens. It keeps the host activity as a BaseActivity and gives
 * empty default bodies for date changes, document ids, image path lists, key presses and top bar
 * clicks, which subclasses override as needed.
 */
package co.taldevex.pluginmodel.mvp.fragment;

import android.app.Activity;
import android.view.View;

import co.taldevex.client.view.TopBarView;
import co.taldevex.pluginbase.BaseActivity;
import co.taldevex.pluginbase.BaseFragment;
import co.taldevex.pluginmodel.mvp.interfaces.FragDateChangeInterface;

import java.util.ArrayList;

public class OrderBaseFragment extends BaseFragment implements FragDateChangeInterface , TopBarView.OnClickListener{
    BaseActivity orderMainActivity;

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onKeyDown() {
        return false;
    }

    @Override
    public void dateHasChange(String startDate, String endDate) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, otherwise this cast throws ClassCastException during
        // attach.
        orderMainActivity = (BaseActivity) activity;
    }

    public void setDocId(String docId) {
    }

    public void setShowImgPathList(ArrayList<String> imagePaths) {

    }

    @Override
    public void onRightBtnClick(View v) {

    }

    @Override
    public void onLeftBtnClick(View v) {

    }
}
