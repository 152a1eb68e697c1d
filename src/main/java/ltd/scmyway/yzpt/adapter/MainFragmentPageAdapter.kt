/*
 * Gives a ViewPager the fragments of a fixed list by position, with a page count equal to the list
 * size; the behavior flag goes straight to FragmentStatePagerAdapter.
 */
package ltd.scmyway.yzpt.adapter

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class MainFragmentPageAdapter constructor(
    val list: List<Fragment>,
    fm: FragmentManager,
    behavior: Int
) : FragmentStatePagerAdapter(fm, behavior) {
    override fun getItem(position: Int): Fragment {
        return list.get(position)
    }

    override fun getCount(): Int {
        return list.size
    }
    // Legacy View overload left as a no-op
    override fun destroyItem(container: View, position: Int, obj: Any) {

    }
}
