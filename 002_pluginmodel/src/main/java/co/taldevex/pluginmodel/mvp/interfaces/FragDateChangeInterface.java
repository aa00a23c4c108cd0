/*
 * Callback for a changed date range, given as start and end strings.
 */
package co.taldevex.pluginmodel.mvp.interfaces;

public interface FragDateChangeInterface {
    void dateHasChange(String startDate,String endDate);

}
