/*
 * Lists the pages of the current Group screen and opens a tapped page in its own ScreenActivity
 * with a shared-element transition from the tapped icon. The adapter receives a PageClickHandler,
 * which routes each click to launchScreen. The cast of screenModel to Group means this fragment
 * fails with a ClassCastException if it hosts any other model.
 */
package app.calculator.ui.fragments.screen

import all.`in`.one.calculator.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calculator.ViewIds
import app.calculator.config.feed.base.screen.Group
import app.calculator.config.feed.base.screen.Page
import app.calculator.ui.activities.screen.ScreenActivity
import app.calculator.ui.adapters.screen.PageAdapter
import app.calculator.ui.fragments.screen.base.ScreenFragment
import app.calculator.ui.views.Icon

class GroupFragment : ScreenFragment() {

    /**
     * Function object passed to PageAdapter as the click callback. Being an inner class, it can
     * call the fragment's private launchScreen.
     */
    private inner class PageClickHandler : (Page, Icon) -> Unit {

        override fun invoke(page: Page, icon: Icon) {
            launchScreen(page, icon)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_screen_base_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = requireView().findViewById<RecyclerView>(ViewIds.list)
        list.adapter = PageAdapter(requireActivity(), (screenModel as Group).pages, PageClickHandler())
        list.layoutManager = LinearLayoutManager(screenActivity)
    }

    /**
     * The icon view and page.transitionName() form the shared-element pair that the scene
     * transition animates into the launched activity.
     */
    private fun launchScreen(page: Page, icon: Icon) {
        startActivity(ScreenActivity.launch(requireActivity(), page), ActivityOptionsCompat.makeSceneTransitionAnimation(
            requireActivity(), icon, page.transitionName()
        ).toBundle())
    }
}
