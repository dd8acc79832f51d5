package io.jalrivik.basic.activity;

public class CheckoutSuccessActivity extends BaseActivity {
}
