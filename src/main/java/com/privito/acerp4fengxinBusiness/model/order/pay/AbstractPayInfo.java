/*
 * Base for payments that store an amount and serialize as the payment type number, a dot, then the
 * subclass's own remainder from toOtherSer.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

public abstract class AbstractPayInfo implements PayInfo {
    protected double payAmt;

    public AbstractPayInfo(double payAmt) {
        this.payAmt = payAmt;
    }

    public double getPayAmt(){
        return payAmt;
    };
    public String toSer() {
        StringBuffer result = new StringBuffer("");
        // The type number comes first so PayInfoCreator can split on the first dot and pick the
        // subclass that parses the rest.
        result.append(getPayType()).append(".") ;
        result.append(toOtherSer());
        return result.toString();
    }
    protected abstract String toOtherSer();
}
