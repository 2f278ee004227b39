/*
 * Supplies the two pages of an effects tab pager, each page created on request and titled from
 * audioEffectsStringArray.
 */
package holder;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragment.EffectsTabFragment;
import fragment.VocalTabFragment;

public class AudioEffectsTabAdapter  extends FragmentPagerAdapter {
    public String [] audioEffectsStringArray = new String[]{"Effects", "Vocal"};

    public AudioEffectsTabAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public int getCount() {
        // The title array's length fixes the page count at two, so getItem is only asked for
        // positions 0 and 1.
        return audioEffectsStringArray.length;
    }
    @Override
    public Fragment getItem(int position) {

        if (position == 0) {

            return new EffectsTabFragment();
        }
        if (position == 1) {
            return new VocalTabFragment();
        }

        // Reached only for positions outside 0 and 1, which the count of two keeps the pager from
        // requesting.
        return null;


    }

    @Override
    public CharSequence getPageTitle(int position) {

        return audioEffectsStringArray[position];

    }
}
