/*
 * Builds a dialog from a layout whose header image, message, star image and three tappable
 * controls are all scaled by one shared factor from ConfigManager.DefaultValues before the dialog
 * is created. Each tappable control gets its own ReviewButtonListener, which holds an index and
 * this dialog. Its onClick branches on that index to open the market details page for the package,
 * to only dismiss, or to open a chooser for a plain-text mail with a preset subject. The optional
 * view cache is cleared when the view is destroyed.
 */
package com.torvanix.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.account.ConfigManager
import app.account.PressTintListener
import com.torvanix.R

class ReviewDialog : DialogFragment() {

    private var viewCache: HashMap<*, *>? = null

    /**
     * Create the dialog
     *
     * @param savedInstanceState Bundle
     * @return Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Create a Builder
        val builder = AlertDialog.Builder(activity)

        // Use the LayoutInflater to get the layout for the Dialog
        val inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflating with a null root drops the root's own XML layout params, but each child still
        // receives params from the root container, and the type checks below inspect those params.
        val view = inflater.inflate(R.layout.fragment_review, null)

        // Adjust image size and margins
        val ivHeader = view.findViewById<ImageView>(R.id.ivHeader)
        // Scaling applies only when the params are ConstraintLayout params; any other type leaves
        // the view at its layout size. Each value is multiplied and then truncated by toInt, so
        // with a factor of 1.5 a 120 px width becomes 180 and a 101 px width becomes 151.
        if (ivHeader.layoutParams is ConstraintLayout.LayoutParams) {
            (ivHeader.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust text view size and margins
        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        // textSize is read in pixels, so writing it back with COMPLEX_UNIT_PX scales it exactly
        // once. The one-argument setTextSize would treat the number as sp and apply the display
        // density again. With a factor of 1.2, 30 px becomes 36 px.
        tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvMsg.textSize * ConfigManager.DefaultValues.value)
        if (tvMsg.layoutParams is ConstraintLayout.LayoutParams) {
            (tvMsg.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust image size and margins
        val ivStar = view.findViewById<ImageView>(R.id.ivStar)
        if (ivStar.layoutParams is ConstraintLayout.LayoutParams) {
            (ivStar.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Define the function to be executed upon the user clicking the first button
        val ivBtn1 = view.findViewById<ImageView>(R.id.ivBtn1)
        ivBtn1.isEnabled = true
        // Index 0 selects the listener branch that opens the market page.
        ivBtn1.setOnClickListener(ReviewButtonListener(0, this))
        ivBtn1.setOnTouchListener(PressTintListener())
        if (ivBtn1.layoutParams is ConstraintLayout.LayoutParams) {
            (ivBtn1.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Define the function to be executed upon the user clicking the second button
        val ivBtn2 = view.findViewById<ImageView>(R.id.ivBtn2)
        ivBtn2.isEnabled = true
        // Index 1 selects the branch that only dismisses.
        ivBtn2.setOnClickListener(ReviewButtonListener(1, this))
        ivBtn2.setOnTouchListener(PressTintListener())
        if (ivBtn2.layoutParams is ConstraintLayout.LayoutParams) {
            (ivBtn2.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = (width * ConfigManager.DefaultValues.value).toInt()
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Adjust button text size and margins
        val btn1 = view.findViewById<Button>(R.id.btn1)
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn1.textSize * ConfigManager.DefaultValues.value)
        // Index 2 selects the mail branch. Unlike the image buttons, btn1 keeps its layout width,
        // and only its height, top margin and text size are scaled.
        btn1.setOnClickListener(ReviewButtonListener(2, this))
        if (btn1.layoutParams is ConstraintLayout.LayoutParams) {
            (btn1.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = (height * ConfigManager.DefaultValues.value).toInt()
                topMargin = (topMargin * ConfigManager.DefaultValues.value).toInt()
            }
        }

        // Sets the view for the dialog
        builder.setView(view)

        // create builds the dialog, and DialogFragment then shows it and handles its lifecycle.
        return builder.create()
    }

    /**
     * This function clears this screen's view cache
     */
    fun clearViewCache() {
        // Does nothing while the cache is null.
        viewCache?.clear()
    }

    /**
     * This function clears this screen's view cache when it is no longer needed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn down the view.
        clearViewCache()
    }

    /**
     * owner is typed Any and is cast to ReviewDialog in every branch, so a listener built with any
     * other owner throws ClassCastException on click. An index outside 0..2 throws
     * NullPointerException.
     */
    class ReviewButtonListener(private val index: Int, private val owner: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    // startActivity runs before dismiss. If no app handles this URI the dialog
                    // stays open.
                    val uri = Uri.parse("market://details?id=com.torvanix")
                    // ACTION_VIEW on a market: URI is resolved by whichever installed app handles
                    // that scheme.
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        (owner as ReviewDialog).startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        return
                    }
                    (owner as ReviewDialog).dismiss()
                    return
                }

                1 -> {
                    (owner as ReviewDialog).dismiss()
                    return
                }

                2 -> {
                    val gmailIntent = Intent(Intent.ACTION_SEND)
                    // The action set here replaces the ACTION_SEND given to the constructor, so
                    // the intent goes out as ACTION_SENDTO with the mailto: data set below.
                    gmailIntent.action = Intent.ACTION_SENDTO
                    gmailIntent.type = "text/plain"
                    // The recipient is supplied both as mailto: data and as EXTRA_EMAIL.
                    gmailIntent.data = Uri.parse("mailto:support@mail.example")
                    gmailIntent.putExtra(Intent.EXTRA_EMAIL, "support@mail.example")
                    gmailIntent.putExtra(Intent.EXTRA_SUBJECT, "【Android版はじめてのFX 不具合・ご意見】")
                    (owner as ReviewDialog).startActivity(Intent.createChooser(gmailIntent, null))
                    (owner as ReviewDialog).dismiss()
                    return
                }

                else -> throw NullPointerException()
            }
        }
    }
}
