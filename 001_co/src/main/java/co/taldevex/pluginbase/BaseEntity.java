package co.taldevex.pluginbase;

/**
 * base类, 所有实体的父类
 */
public class BaseEntity {

}
