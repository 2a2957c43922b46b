/*
 * Drop-down view for the mobile top-up plate. The constructor inflates the layout and routes taps
 * on the plate body and on the action button to the presenter. Setting model fills in the logo,
 * the threshold text, the phone number and the expanded or collapsed state. The overridden members
 * give the DropDownPlate base the arrow, hidden content, container and plate views it works with.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import ru.pelraro.mailapp.ViewIds
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "MobilesPaymentView")
class MobilesPaymentView : DropDownPlate {

    /**
     * Must be assigned before the user can tap; a click handler that runs earlier throws, because
     * the lateinit property is still unset.
     */
    lateinit var presenter: MobilesPaymentMailPlate

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(View.inflate(getContext(), R.layout.mailview_mobiles_payment_view, null))
        // Both listeners read presenter at tap time, not at construction, which is why it can be
        // assigned after the constructor.
        findViewById<View>(ViewIds.plate_content).setOnClickListener {
            presenter.onSelected()
        }
        findViewById<FontButton>(ViewIds.action_button).setOnClickListener {
            presenter.onPayClick()
        }
    }

    var model: MobilesPaymentViewModel? = null
        set(value) {
            field = value
            value?.run {
                bindModel(this)
            }
        }

    override val arrowView: View get() = findViewById(ViewIds.arrow_expand_content)

    override val contentView: View get() = findViewById(ViewIds.hidden_content_divider)

    override val plateViews: Array<View> get() = arrayOf(
            findViewById(ViewIds.title),
            findViewById(ViewIds.phone_number))

    override val container: ViewGroup get() = findViewById(ViewIds.main_content)

    override fun canExpand(): Boolean {
        // True only when the laid-out height exceeds the collapsed height, for example 240 px
        // against a mainContentHeight of 180 px.
        return findViewById<ConstraintLayout>(ViewIds.main_content).height > mainContentHeight
    }

    private fun bindModel(model: MobilesPaymentViewModel) {
        loadLogo(model.providerLogoUrl)
        findViewById<FontTextView>(ViewIds.amount).apply {
            text = context.getString(R.string.mobiles_payment_view_balance_less_than, model.rechargeThreshold)
        }
        findViewById<FontTextView>(ViewIds.phone_number).apply {
            text = model.phoneNumber
        }
        // Expanded lets the content wrap and turns the arrow by 180 degrees; collapsed pins the
        // height to mainContentHeight and resets the arrow rotation.
        if (model.showExpanded) {
            findViewById<ConstraintLayout>(ViewIds.main_content).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = -180f
        } else {
            findViewById<ConstraintLayout>(ViewIds.main_content).layoutParams.height = mainContentHeight
            findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = 0f
        }
        // The layout params were changed in place, so a new layout pass is needed before the
        // height takes effect.
        findViewById<ConstraintLayout>(ViewIds.main_content).requestLayout()
    }

    private fun loadLogo(logoUrl: String?) {
        Glide.with(findViewById<ImageView>(ViewIds.logo))
                .load(logoUrl)
                .listener(object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the logo is simply
                    // hidden instead of getting an error drawable.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        findViewById<ImageView>(ViewIds.logo).visibility = View.GONE
                        return true
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        // Returning false lets Glide put the drawable into the image view as
                        // usual.
                        return false
                    }
                })
                .into(findViewById(ViewIds.logo))
    }
}
