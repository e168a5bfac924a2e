/*
 * Ticket payment holding a ticket number and amount. Its receipt record has pay mode 3, the ticket
 * number in the card number slot and an empty password, and it serializes as amount^tickno after
 * the type prefix.
 */
package com.privito.acerp4fengxinBusiness.model.order.pay;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;

public class TicketPayInfo extends AbstractPayInfo {
    private String tickno;

    /**
     * @param tickno   券编号
     * @param payAmt       支付金额
     */
    public TicketPayInfo(String tickno, double payAmt) {
        super(payAmt);
        this.tickno = tickno;
    }

    @Override
    public CustomerOrderCenterRecValueObject getRecvo(String docode) {
        CustomerOrderCenterRecValueObject result = new CustomerOrderCenterRecValueObject();
        result.setDocode(docode);
        result.setPayMode(getPayType());//现金是0,卡是1,消费券是3
        result.setPayAmount(payAmt);
        // The ticket number is stored through setCardno, the same slot CardPayInfo fills with the
        // card number.
        result.setCardno(tickno);
        result.setCardPassword("");
        return result;
    }

    public String getTickno() {
        return tickno;
    }

    @Override
    public int getPayType() {
        return 3;
    }

    @Override
    protected String toOtherSer() {
        // For 8.0 and ticket T9 this gives 8.0^T9, with the amount first as fromOtherSer expects.
        return new StringBuilder(String.valueOf(payAmt)).append("^").append(tickno).toString();
    }

    public static PayInfo fromOtherSer(String otherSer) {
        // Index 0 is the amount and 1 the ticket number. Fewer than two caret fields throws
        // ArrayIndexOutOfBoundsException.
        String[] args = otherSer.split("\\^");
        return new TicketPayInfo(args[1], Double.parseDouble(args[0]));
    }
}
