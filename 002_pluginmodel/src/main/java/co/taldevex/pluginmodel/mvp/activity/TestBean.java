/*
 * Holds a single plugin-type string, set through the constructor or setter and returned by its
 * getter.
 */
package co.taldevex.pluginmodel.mvp.activity;

public class TestBean {
//    插件类型
    private String plugInType;

    public TestBean(String plugInType) {
        this.plugInType = plugInType;
    }

    public String getPlugInType() {
        return plugInType;
    }

    public void setPlugInType(String plugInType) {
        this.plugInType = plugInType;
    }
}
