/*
 * Supplies the onboarding pages to a RecyclerView, pairing the title at each position in the given
 * strings with the drawable at the same index of a fixed image list. Each ViewHolder binds both of
 * these through the inflated item layout's views, by position.
 */
package com.draritec.ui.auth.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.draritec.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_onboarding.view.*

class OnboardingPagesAdapter(private val strings: List<String>) : RecyclerView.Adapter<OnboardingPagesAdapter.ViewHolder>() {

    private val images = listOf(
            R.drawable.ic_onboarding_1,
            R.drawable.ic_onboarding_2,
            R.drawable.ic_onboarding_3,
            R.drawable.ic_onboarding_4
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // The count is fixed at four to match the image list, so strings must hold at least four
        // entries or bind throws an IndexOutOfBoundsException.
        return 4
    }

    inner class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(position: Int) {
            containerView.pageTitle.text = strings[position]
            containerView.pagePicture.setImageResource(images[position])
        }
    }

}
