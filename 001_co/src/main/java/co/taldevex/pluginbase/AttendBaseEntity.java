package co.taldevex.pluginbase;

/**
 * base类的子类的子类
 */
public class AttendBaseEntity extends BaseRequestEntity {

}
