/*
 * Declares a class with no fields and no methods.
 */
package co.taldevex.client.bean;

public class VanBean {

}
