/*
 * Shows one page of a protocol as HTML in a zoomable WebView. The fragment's arguments give a page
 * position and a source code, which chooses the host activity to read the page's HTML from. For
 * the main protocol activity (code 0), the fragment also stores itself in one of four page slots
 * there and clears that slot in onDestroy. Image paths in the HTML are rewritten to point at the
 * bundled assets before the page loads.
 */
package app.ui.protocol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocole;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleAssocie;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleFavoris;
import com.valmelio.urgdegarde21_22.Activities.Protocoles.AffichageProtocoleRecherche;
import com.valmelio.urgdegarde21_22.R;

/**
 * Protocol webView
 */
public class ProtocolFragment extends Fragment {

    public String html;
    public AffichageProtocole activity;
    public WebView webView;
    public int itemPosition;
    public int sourceActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.fragment_nav_protocole, container, false);
        // Both arguments must be set when the fragment is created. Without an arguments bundle,
        // getArguments returns null and this line throws.
        itemPosition = getArguments().getInt("position");
        sourceActivity = getArguments().getInt("activity");
        webView = myFragmentView.findViewById(R.id.web);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);

        switch (sourceActivity) {
            case 0:
                activity = (AffichageProtocole) getActivity();
                html = activity.tabContents.get(itemPosition);
                // Only positions 0 to 3 have a slot. A page at any other position is not
                // registered, and onDestroy leaves the slots alone.
                switch (itemPosition) {
                    case 0:
                        activity.firstHtmlPage = this;
                        break;
                    case 1:
                        activity.secondHtmlPage = this;
                        break;
                    case 2:
                        activity.thirdHtmlPage = this;
                        break;
                    case 3:
                        activity.fourthHtmlPage = this;
                        break;
                }
                break;
            case 1:
                // For the other sources, the activity field stays null, which is why onDestroy
                // only touches it when the source is 0.
                html = ((AffichageProtocoleAssocie) getActivity()).tabContents.get(itemPosition);
                break;
            case 2:
                html = ((AffichageProtocoleRecherche) getActivity()).tabContents.get(itemPosition);
                break;
            case 3:
                html = ((AffichageProtocoleFavoris) getActivity()).tabContents.get(itemPosition);
                break;
        }
        // A source code outside 0 to 3, or a null entry in tabContents, leaves html null, and the
        // placeholder text is shown instead.
        loadHtml(html == null ? "Aucune information à afficher"
                : html.replace("path_to_replace_", "file:///android_asset/html/images/"));
        return myFragmentView;
    }

    // Clears the reference kept by the protocol activity to this page
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sourceActivity == 0) {
            switch (itemPosition) {
                case 0:
                    activity.firstHtmlPage = null;
                    break;
                case 1:
                    activity.secondHtmlPage = null;
                    break;
                case 2:
                    activity.thirdHtmlPage = null;
                    break;
                case 3:
                    activity.fourthHtmlPage = null;
                    break;
            }
        }
    }

    public final void loadHtml(String html) {
        // Wraps the body in a page that links the protocol stylesheet from the assets and allows
        // zoom from 1x to 5x. The three breaks leave space below the content. webView must already
        // have been set by onCreateView.
        webView.loadDataWithBaseURL(null, "<html><head>\n" + "            <meta charset=\"utf-8\" name='viewport' content='initial-scale=1.0, minimum-scale=1.0, maximum-scale=5.0, user-scalable=yes' />\n" + "            <link href=\"file:///android_asset/html/css/cssProtocole.css\" rel=\"stylesheet\" type=\"text/css\">\n" + "        </head>\n" + "        <body>" + html + " <br><br><br></body>\n" + "</html>", "text/html", "utf-8", null);
    }
}
