/*
 * Holder class for order events. Its nested OnOrderChanger keeps one untyped order object, set
 * through the constructor or the setter and returned as is, so receivers must cast it.
 */
package co.taldevex.pluginmodel.mvp.entity;

public class OrderEvent {
    public static class OnOrderChanger {
        private Object orderEntity;

        public Object getOrderEntity() {
            return orderEntity;
        }

        public void setOrderEntity(Object orderEntity) {
            this.orderEntity = orderEntity;
        }

        /**
         * Any object is accepted and stored as orderEntity.
         */
        public OnOrderChanger(Object orderEntity) {
            this.orderEntity = orderEntity;
        }
    }
}
