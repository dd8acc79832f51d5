/*
 * Tag handler for Html text conversion that turns list tags into plain-text markers. An open ol
 * makes each li a tab-wrapped number, and otherwise li becomes a tab-wrapped bullet. The first
 * item of a run has no leading newline, and later items do.
 */
package io.jalrivik.basic.util.widget;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public class UlTagHandler implements Html.TagHandler {

    /**
     * These fields hold state across calls, so one handler follows a single document and has no
     * support for nested lists.
     */
    private boolean isOrderedList = false;
    private int orderNumber = 0;
    private int unOrderedNumber =0;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {

        if(tag.equals("ol") && opening){
            isOrderedList = true;

        }else if(tag.equals("ol") && !opening){
            isOrderedList = false;
            // Both counters are reset only when an ol closes. After a ul, the first bullet of the
            // next ul still starts with a newline.
            orderNumber = 0;
            unOrderedNumber =0;

        }else{
            if (tag.equals("ul") && !opening) {
                output.append("\n");
            }

            if(tag.equals("a")){
                output.clear();
            }

            if(tag.equals("script")){
                output.clear();
            }

            if(isOrderedList && tag.equals("li") && opening){
                orderNumber ++;
                if(orderNumber != 1){
                    // For example, the first li writes "\t1.\t" and the second writes "\n\t2.\t".
                    output.append("\n\t"+orderNumber+".\t");
                }else{
                    output.append("\t"+orderNumber+".\t");
                }
            }else if(tag.equals("li") && opening){
                unOrderedNumber++;
                if (unOrderedNumber != 1) {
                    output.append("\n\t\u2022\t");
                } else {
                    output.append("\t\u2022\t");
                }
            }
        }
    }
}
