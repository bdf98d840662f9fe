/*
 * Shows the calculator screen: onCreate inflates a layout holding the calculator fragment and an
 * ad banner, then back presses and user interactions go to that fragment. The fragment is found
 * lazily by id, so it must not be touched before setContentView.
 */
package app.calculator.ui.activities

import all.`in`.one.calculator.R

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.calculator.components.ads.AdMob
import app.calculator.ui.activities.base.BaseActivity
import app.calculator.ui.fragments.CalculatorFragment

import com.google.android.gms.ads.AdView

class CalculatorActivity : BaseActivity() {
    /**
     * The cast throws if R.id.calculator holds no CalculatorFragment.
     */
    private val calculatorFragment: CalculatorFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.calculator) as CalculatorFragment
    }

    override fun onBackPressed() {
        // The fragment gets the first chance to consume the back press
        if (!calculatorFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)

        val banner = findViewById<AdView>(R.id.banner)
        AdMob.load(this, banner)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // The fragment hears of every key or touch event after the base handling.
        calculatorFragment.onUserInteraction()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, CalculatorActivity::class.java)
    }
}
