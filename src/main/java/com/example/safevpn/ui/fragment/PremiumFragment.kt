/*
 * Shows a plan-choice screen with weekly, monthly and yearly cards, where the visible check mark
 * on a card is the only record of which plan is chosen. setupViews fills in the price texts and
 * attaches click handlers. Each card handler clears every card through resetSelection and then
 * marks its own. The upgrade button buys whichever plan is marked. onStart presses the yearly card
 * and sets AppOpenManager.isPremiumScreenOpen, and the continue button clears that flag and leaves
 * the screen.
 */
package com.example.safevpn.ui.fragment

import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.example.safevpn.core.advertisement.AppOpenManager
import com.example.safevpn.ui.activity.MainActivity
import com.fast.secure.proxyvpn.unlimitedproxy.security.R
import a5.FragmentPremiumBinding
import h5.BaseFragment
import j5.CloseClickListener
import t4.PremiumPrices
import v4.bind

class PremiumFragment : BaseFragment() {

    /**
     * Inflated on first access and kept for as long as this fragment object lives.
     */
    val binding by lazy { FragmentPremiumBinding.inflate(layoutInflater) }

    override fun onStart() {
        super.onStart()
        // performClick runs the listener attached to the yearly card, so each start selects yearly
        // and logs its click event.
        binding.lifetimeContainer.performClick()
        AppOpenManager.isPremiumScreenOpen = true
    }
    override fun setupViews() {
        val ui = binding
        // Sets the same yearly default that the yearly card's handler applies, before any listener
        // exists.
        resetSelection()
        ui.lifetimecheck.visibility = View.VISIBLE
        ui.lifetimeContainer.background = resources.getDrawable(R.drawable.selectable_prem_card)
        binding.trailMessage.visibility = View.VISIBLE

        val activity = activity
        if (activity is MainActivity) {
            ui.trailMessage.text = "3 days trail, if you don’t cancel before trail end, you will be automatically charged ${PremiumPrices.yearlyPrice(activity)}/year, cancel anytime"
        }
        if (activity is MainActivity) {
            ui.weeklyText.text = PremiumPrices.weeklyPrice(activity)
            // The monthly price is read straight from the billing product "vpn-monthly". A null
            // billing object or a missing product gives the first fallback text, and a thrown
            // exception gives the second.
            ui.monthlyText.text = try { (PremiumPrices.billing?.getProductPrice("vpn-monthly")?.price ?: "$9.99") } catch(_:Exception){ "$2.99" }
            ui.yearlyText.text = PremiumPrices.yearlyPrice(activity)
        }

        binding.closePrem.setOnClickListener(CloseClickListener(this))

        binding.monthlyContainer.bind {
            // The event name embeds the "location" argument, so location "home" logs
            // "premium_home_monthly_upgrade_clicked". Without that argument a fixed name is
            // logged.
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium_${arguments?.getString("location")}_monthly_upgrade_clicked")
            } else {
                logEvent("premium_screen_1_monthly_upgrade_clicked")
            }
            resetSelection()
            binding.monthlycheck.visibility = View.VISIBLE
            binding.monthlyContainer.background = resources.getDrawable(R.drawable.selectable_prem_card)

        }

       binding.weeklycontainer.bind {
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium_${arguments?.getString("location")}_weekly_clicked")
            } else {
                logEvent("premium_screen_1_weekly_clicked")
            }
            resetSelection()
            binding.weeklycheck.visibility = View.VISIBLE
            binding.weeklycontainer.background = resources.getDrawable(R.drawable.selectable_prem_card)
        }


        binding.lifetimeContainer.bind {
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium_${arguments?.getString("location")}_1_yearly_upgrade_clicked")
            } else {
                logEvent("premium_screen_1_yearly_upgrade_clicked")
            }
            resetSelection()
            binding.lifetimecheck.visibility = View.VISIBLE
            binding.lifetimeContainer.background = resources.getDrawable(R.drawable.selectable_prem_card)

            // Only the yearly selection shows the trial message, because resetSelection hides it
            // for the other two cards.
            binding.trailMessage.visibility = View.VISIBLE
        }

        binding.continuebut.bind {
            AppOpenManager.isPremiumScreenOpen = false
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium_${arguments?.getString("location")}_limited_version_clicked")
            } else {
                logEvent("premium1_limited_version_clicked")
            }

            // The check stops a second tap, made after leaving this screen, from popping another
            // destination. If homeFragment is not on the back stack, popBackStack returns false
            // and navigateUp is used instead.
            if(findNavController().currentDestination?.id == R.id.premiumFragment){
                if(!findNavController().popBackStack(R.id.homeFragment,false)){
                    findNavController().navigateUp()
                }
            }

        }


        binding.upgrade.bind {
            if (arguments != null && arguments?.getString("location") != null) {
                logEvent("premium_${arguments?.getString("location")}_1_upgrade_clicked")
            } else {
                logEvent("premium_screen_1_upgrade_clicked")
            }
            // The visible check mark decides which plan is purchased
            val act = activity ?: return@bind
            if (act is MainActivity) {
                // Checks the marks in the order yearly, weekly, monthly. Only one is normally
                // visible, because every card handler runs resetSelection first.
                if (binding.lifetimecheck.visibility == View.VISIBLE) {
                    PremiumPrices.purchase(act, "yearly")
                } else if (binding.weeklycheck.visibility == View.VISIBLE) {
                    PremiumPrices.purchase(act, "weekly")
                } else if (binding.monthlycheck.visibility == View.VISIBLE) {
                    PremiumPrices.purchase(act, "monthly")
                } else {
                    Toast.makeText(requireContext(), "No option selected", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun getRootView(): View {
        return binding.root
    }


    /**
     * Hides every check mark and gives all three cards the unselected background. The trial
     * message becomes INVISIBLE rather than GONE, so it keeps its layout space.
     */
    fun resetSelection(){
        binding.weeklycheck.visibility = View.GONE
        binding.monthlycheck.visibility = View.GONE
        binding.lifetimecheck.visibility = View.GONE
        binding.weeklycontainer.background = resources.getDrawable(R.drawable.card_bg2)
        binding.monthlyContainer.background = resources.getDrawable(R.drawable.card_bg2)
        binding.lifetimeContainer.background = resources.getDrawable(R.drawable.card_bg2)
        binding.trailMessage.visibility = View.INVISIBLE
    }

    override fun setupObservers() {
    }
}
