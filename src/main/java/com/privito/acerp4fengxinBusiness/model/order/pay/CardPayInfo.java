/*
 * Card payment holding a card number, password and amount. It becomes an order-center receipt
 * record with pay mode 1, and serializes as amount^cardno^password after the type prefix.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;

public class CardPayInfo extends AbstractPayInfo {
    private String cardno;
    private String cardPassword;

    /**
     * @param cardno   卡编号
     * @param cardPassword 卡密码
     * @param payAmt       支付金额
     */
    public CardPayInfo(String cardno, String cardPassword, double payAmt) {
        super(payAmt);
        this.cardno = cardno;
        this.cardPassword = cardPassword;
    }

    @Override
    public CustomerOrderCenterRecValueObject getRecvo(String docode) {
        CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
        result.setDocode(docode);
        result.setPayMode(getPayType());//现金是0,卡是1
        result.setPayAmount(payAmt);
        result.setCardno(cardno);
        result.setCardPassword(cardPassword);
        return result;
    }

    public String getCardno() {
        return cardno;
    }

    @Override
    public int getPayType() {
        return 1;
    }

    @Override
    protected String toOtherSer() {
        // The amount comes first, so 12.5 with card A1 and password p gives 12.5^A1^p.
        // fromOtherSer reads the fields back in this same order.
        return new StringBuilder(String.valueOf(payAmt)).append("^").append(cardno).append("^").append(cardPassword).toString();
    }

    public static PayInfo fromOtherSer(String otherSer) {
        // The caret is escaped because split takes a regex. Index 0 is the amount, 1 the card
        // number and 2 the password. Fewer than three fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric amount throws NumberFormatException.
        String[] args = otherSer.split("\\^");
        return new CardPayInfo(args[1], args[2], Double.parseDouble(args[0]));
    }
}
