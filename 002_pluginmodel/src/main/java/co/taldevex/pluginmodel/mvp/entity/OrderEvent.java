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
         * The parameter named couponCode is stored as orderEntity. Any object is accepted.
         */
        public OnOrderChanger(Object couponCode) {
            this.orderEntity = couponCode;
        }
    }
}
