/*
 * Intro screen: inflates the intro layout, sets the activity title to the app title, and starts
 * loading a banner ad into its adView. The onPause and onStart overrides only call the superclass,
 * and the inflated view is kept in rootView.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class IntroFragment extends Fragment 
{
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(com.mobile.tcom.demo.R.layout.intro, container, false);
		getActivity().setTitle(getResources().getString(com.mobile.tcom.demo.R.string.app_title));
        AdView adView = (AdView) rootView.findViewById(com.mobile.tcom.demo.R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
		return rootView;
	}
	
	
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
	@Override
	public void onStart()
	{
		super.onStart();
	}
}
