package app.ui.card

import android.view.View

/** The refresh icon of the country servers screen, which ServerRefreshSpinner turns while a load runs. */
class RefreshIconCard(val view: View)
