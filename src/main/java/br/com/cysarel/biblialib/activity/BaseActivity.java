/*
 * Empty abstract base that adds nothing beyond AppCompatActivity's own behavior.
 */
package br.com.cysarel.biblialib.activity;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
