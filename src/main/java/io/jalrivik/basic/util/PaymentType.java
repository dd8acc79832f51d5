/*
 * Payment methods. Retry records key on a constant's name plus the conversation id.
 */
package io.jalrivik.basic.util;

public enum PaymentType {
    PAY_PAL, PAY_CORP, APRIVA, NMI, CAS, IPG,CREDIT_CALL, JALRIVIK_PGW
}
