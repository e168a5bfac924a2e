/*
 * Payment contract: a type code, an amount, a text serialization, and a receipt record built for a
 * document code.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;

public interface PayInfo {
    int getPayType();

    String toSer();

    CustomerOrderCenterRecValueObject getRecvo(String docode);

    double getPayAmt();
}
