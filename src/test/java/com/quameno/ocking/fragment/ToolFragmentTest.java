/*
 * Checks that tapping each item of the five RecyclerView lists on the tools page opens the
 * expected screen with the expected extras. The fragment comes from HomeFragmentTest.page. The
 * helpers item and opened, from the same class, turn a list id and a position into a tapped view
 * and then into a string. That string must equal the listed one exactly, including the order of
 * the extras. Teardown goes through the controller HomeFragmentTest.started, which is shared with
 * that class.
 */
package com.quameno.ocking.fragment;

import static com.quameno.ocking.fragment.HomeFragmentTest.item;
import static com.quameno.ocking.fragment.HomeFragmentTest.opened;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.quameno.ocking.AppTest;
import com.quameno.ocking.R;
import com.quameno.ocking.activitys.mine.TranslateTextActivity;

import org.junit.After;
import org.junit.Test;

public class ToolFragmentTest extends AppTest {

    @After
    public void finish() {
        // The lifecycle calls chain on the same controller and run pause, then stop, then destroy,
        // the order in which Robolectric's ActivityController steps an activity down.
        HomeFragmentTest.started.pause().stop().destroy();
    }

    @Test
    public void eachItemOfTheFiveListsOpensItsScreen() {
        // The fragment at index 2 is the page under test, and its view is the root that all five
        // lists are looked up in.
        Fragment tools = HomeFragmentTest.page(2);
        View root = tools.getView();
        String camera = "CameraActivity", selector = "FileSelectorActivity";
        // Each row pairs a list id, an int boxed to fit the Object array, with the strings
        // expected for its items in order, position 0 first; both are cast back in the loop. An
        // expected string is a screen's simple class name followed by its extras in braces. For
        // example, position 2 of rv_discern must give CameraActivity{contentType=general,
        // outputFilePath=text, pageNum=2}.
        Object[][] lists = {
                {R.id.rv_scan, new String[]{
                        camera + "{contentType=docment, outputFilePath=doc}",
                        camera + "{contentType=allCard, outputFilePath=card}",
                        camera + "{contentType=imgToWord, outputFilePath=img_word}",
                        camera + "{contentType=imgToExcel, outputFilePath=table}",
                        camera + "{contentType=imgToPPT, outputFilePath=img_ppt, pageNum=1}"}},
                {R.id.rv_discern, new String[]{
                        camera + "{contentType=general, outputFilePath=text}",
                        camera + "{contentType=table, outputFilePath=table}",
                        camera + "{contentType=general, outputFilePath=text, pageNum=2}",
                        camera + "{contentType=general, outputFilePath=text, pageNum=3}"}},
                {R.id.rv_tran, new String[]{
                        camera + "{contentType=translate_img, outputFilePath=translate}",
                        TranslateTextActivity.class.getSimpleName() + "{}",
                        selector + "{docType=pdf,doc,docx,xls,xlsx,ppt,pptx,txt, pdfType=translate, selectType=1}"}},
                // rv_pdf holds the conversions
                {R.id.rv_pdf, new String[]{
                        selector + "{docType=doc,docx, pdfType=wordToImg}",
                        selector + "{docType=xls,xlsx, pdfType=excelToImg}",
                        selector + "{cType=pdf, docType=pdf, pdfType=PdfToImg}",
                        selector + "{cType=docx, docType=pdf, pdfType=PdfToWord}",
                        selector + "{cType=xlsx, docType=pdf, pdfType=PdfToExcel}",
                        selector + "{cType=pptx, docType=pdf, pdfType=PdfToPPt}",
                        camera + "{contentType=imgToPDF, outputFilePath=img_pdf, pageNum=2}",
                        selector + "{docType=doc,docx, pdfType=wordToPdf}",
                        selector + "{docType=xls,xlsx, pdfType=excelToPdf}",
                        selector + "{docType=ppt,pptx, pdfType=pptToPdf}"}},
                // rv_qrcode holds the PDF tools
                {R.id.rv_qrcode, new String[]{
                        selector + "{docType=pdf, pdfType=extractimg}",
                        selector + "{cType=pdf, docType=pdf, pdfType=pdfToLong}",
                        selector + "{cType=pdf, docType=pdf, pdfType=pdfPassword, selectType=3}",
                        selector + "{docType=pdf, pdfType=merge, selectType=2}"}},
        };
        for (Object[] list : lists) {
            String[] expected = (String[]) list[1];
            // Only as many positions as a row lists are tapped, so an extra item at the end of a
            // list is not checked.
            for (int i = 0; i < expected.length; i++) {
                // The failure message names the list by its resource entry name and the position,
                // for example rv_tran 2 for the file selector in the translation list.
                assertEquals(root.getResources().getResourceEntryName((int) list[0]) + " " + i,
                        expected[i], opened(tools, item(root, (int) list[0], i)));
            }
        }
    }
}
