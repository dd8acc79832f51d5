package io.jalrivik.basic.activity;

public class JalrivikPgwPaymentCompleteActivity extends BaseActivity {
}
