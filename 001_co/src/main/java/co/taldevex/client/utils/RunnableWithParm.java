package co.taldevex.client.utils;

/**
 * A Runnable that carries one value, set before it is posted and read in run().
 */
public abstract class RunnableWithParm implements Runnable {

    private Object parms;

    public void setParms(Object parms) {
        this.parms = parms;
    }

    public Object getParms() {
        return parms;
    }
}
