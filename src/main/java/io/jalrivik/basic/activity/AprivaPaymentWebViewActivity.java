package io.jalrivik.basic.activity;

public class AprivaPaymentWebViewActivity extends BaseActivity {
}
