package io.jalrivik.basic.rest.response;

/**
 * Reply of the product summaries of a category. Callers only check that it arrived, so it holds
 * no data of its own.
 */
public class ProductSummaryResponse {
}
