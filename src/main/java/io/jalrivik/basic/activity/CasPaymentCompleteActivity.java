package io.jalrivik.basic.activity;

public class CasPaymentCompleteActivity extends BaseActivity {
}
