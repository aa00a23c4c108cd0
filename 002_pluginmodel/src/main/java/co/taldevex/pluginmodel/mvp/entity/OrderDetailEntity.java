/*
 * xUtils database row in table OrderDetailEntity, keyed by requestIndex (stored in column id),
 * holding an interface name, a JSON string and a phone number.
 */
package co.taldevex.pluginmodel.mvp.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OrderDetailEntity")
public class OrderDetailEntity {

    @Column(name = "id",isId = true)
    public String requestIndex;

    @Column(name = "interfaceName")
    public String interfaceName;

    @Column(name = "jsonStr")
    public String jsonStr;

    @Column(name = "phoneNum")
    public String phoneNum;

}
