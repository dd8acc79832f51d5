/*
 * Stand-in for Google Play services' Task (Play services are not served here): the outcome of a
 * finished call, read with getResult, which throws the failure when it is of the asked type.
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
