package io.jalrivik.basic.activity;

public class ImageViewerActivity extends BaseActivity {
}
