/*
 * Wraps one TicketVo, reached through getTicketVo; it can be null.
 */
package com.telderix.bolt.domain.model;

public class TelderixUserInfo {
    private TicketVo ticketVo;

    public TicketVo getTicketVo() {
        return ticketVo;
    }
}
