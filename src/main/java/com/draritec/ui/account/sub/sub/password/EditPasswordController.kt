/*
 * Edits the account password, with submit enabled only while both the old and new fields are
 * non-empty. A click sends both texts to the presenter, and a profile passed to onEdit goes to
 * EditAccountBus. Each field's watcher pushes the combined check into canSubmitObserver, and a
 * main-thread subscription applies it to the button's enabled state and alpha. The subscription is
 * made in onViewCreated and disposed in onDestroyView, while the subject itself outlives each
 * view.
 */
package com.draritec.ui.account.sub.sub.password

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.arellomobile.mvp.presenter.InjectPresenter
import com.google.android.material.textfield.TextInputEditText
import com.draritec.R
import io.reactivex.android.schedulers.AndroidSchedulers
import com.draritec.data.model.ProfileResponse
import com.draritec.setUpBackButton
import com.draritec.setSafeOnClickListener
import com.draritec.ui.account.sub.EditAccountBus
import com.draritec.ui.account.sub.sub.EditAccountView
import com.draritec.ui.base.BaseController
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class EditPasswordController: BaseController(null), EditAccountView {

    override val layoutRes: Int
        get() = R.layout.controller_edit_password

    /**
     * A PublishSubject replays nothing, so values sent before the subscription below are lost,
     * which is why the fields are cleared only after subscribing.
     */
    var canSubmitObserver = PublishSubject.create<Boolean>()

    private var canSubmitDisposable: Disposable? = null

    @InjectPresenter
    lateinit var presenter: EditPasswordPresenter

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        view.findViewById<Toolbar>(R.id.toolbar)
            .setUpBackButton(router)

        val submit = view.findViewById<Button>(R.id.submit)
        val oldPassword = view.findViewById<TextInputEditText>(R.id.oldPassword)
        val newPassword = view.findViewById<TextInputEditText>(R.id.newPassword)

        submit.setSafeOnClickListener {
            presenter.edit(
                oldPassword?.text?.toString() ?: "",
                newPassword?.text?.toString() ?: ""
            )
        }

        oldPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Both watchers read both fields rather than s, so an edit to either field yields
                // the full check; for example, old "x" with new "" gives false.
                canSubmitObserver.onNext(
                    oldPassword.text.toString().isNotEmpty() &&
                            newPassword.text.toString().isNotEmpty()
                )
            }
        })

        newPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                canSubmitObserver.onNext(
                    oldPassword.text.toString().isNotEmpty() &&
                            newPassword.text.toString().isNotEmpty()
                )
            }
        })

        // observeOn moves each update onto the main thread, whichever thread calls onNext.
        canSubmitDisposable = canSubmitObserver.observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                submit.isEnabled = it
                submit.alpha = if (it) {
                    1f
                } else {
                    0.5f
                }
            }

        // Runs after the subscription so that any check the watchers emit while clearing reaches
        // the button; it also empties whatever text the fields held.
        oldPassword.setText("")
        newPassword.setText("")

    }

    override fun onDestroyView(view: View) {
        // Disposing stops the subscriber from updating this view's button after the view is
        // destroyed, and nulling clears the handle until the next onViewCreated.
        canSubmitDisposable?.dispose()
        canSubmitDisposable = null
        super.onDestroyView(view)
    }

    override fun onEdit(profile: ProfileResponse) {
        EditAccountBus.update(profile)
    }

}
