package io.jalrivik.basic.activity;

public class WorldPayPaymentWebViewActivity extends BaseActivity {
}
