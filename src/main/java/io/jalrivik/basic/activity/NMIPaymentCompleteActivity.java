package io.jalrivik.basic.activity;

public class NMIPaymentCompleteActivity extends BaseActivity {
}
