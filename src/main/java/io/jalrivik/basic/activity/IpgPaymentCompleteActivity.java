package io.jalrivik.basic.activity;

public class IpgPaymentCompleteActivity extends BaseActivity {
}
