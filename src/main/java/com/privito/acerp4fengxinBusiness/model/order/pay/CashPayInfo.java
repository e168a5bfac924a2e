/*
 * Cash payment carrying only an amount. It becomes a receipt record with pay mode 0 and empty card
 * number and password, and serializes as the bare amount after the type prefix.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;

public class CashPayInfo extends AbstractPayInfo {
    /**
     * @param payAmt 支付金额
     */
    public CashPayInfo(double payAmt) {
        super(payAmt);
    }

    @Override
    public CustomerOrderCenterRecValueObject getRecvo(String docode) {
        CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
        result.setDocode(docode);
        result.setPayMode(getPayType());//现金是0,卡是1
        result.setPayAmount(payAmt);
        result.setCardno("");
        result.setCardPassword("");
        return result;
    }

    @Override
    public int getPayType() {
        return 0;
    }

    @Override
    protected String toOtherSer() {
        return String.valueOf(payAmt);
    }

    /**
     * The whole remainder is the amount, so "25.0" yields a cash payment of 25.0. Non-numeric text
     * throws NumberFormatException.
     */
    public static PayInfo fromOtherSer(String otherSer) {
        return new CashPayInfo(Double.parseDouble(otherSer));
    }
}
