/*
 * Builds the diary report as an iText table and adds it to a PDF document. createTable reads the
 * entries from EntryEntities and writes a grey headline row and eleven column titles. It then adds
 * one row per entry: a diary entry fills all eleven cells, while a self test fills date, time and
 * a result cell spanning the other nine. One eleven-slot string array is reused as the buffer for
 * the titles and for every row, and rows are striped by entry index. addTitlePage adds the
 * finished table to the document.
 */
package de.quavador.android.pdf;

import android.content.Context;
import android.content.res.Resources;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import de.quavador.android.persistence.Entity;
import de.quavador.asthmalavista.R;
import de.quavador.asthmalavista.model.EntryEntities;
import de.quavador.asthmalavista.model.EntryEntity;
import de.quavador.java.util.Calendar;

public class PdfCreator {

    /**
     * Shared by all instances: small (8 pt) for data cells, bold (9 pt) for column titles, and
     * headline (14 pt) for the title cell.
     */
    private static Font normal    = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.NORMAL);
    private static Font small     = new Font(Font.FontFamily.TIMES_ROMAN, 8, Font.NORMAL);
    private static Font bold      = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);
    private static Font headline  = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);

    
    public void addTitlePage(Document document, Resources res, Context context) throws DocumentException {
        Paragraph preface = new Paragraph();
        // We add one empty line
        addEmptyLine(preface, 1);

        
         
        preface.add(createTable(res, context));
        // Each createTable call reads the entries again and builds a new table.
        document.add(createTable(res, context));
    }

    public PdfPTable createTable(Resources res, Context context) throws BadElementException {
        // Sized to the table's eleven columns. It first holds the titles, then is overwritten as
        // the row buffer for each entry.
        String[] columnEntry = new String[11];
        
        BaseColor backgroundGray = new BaseColor(220, 220, 220);
        
        EntryEntities entryEntities = EntryEntities.getInstance(context, null, null);
        PdfPTable table = new PdfPTable(11);
        try {
            // Relative widths that add up to 100, so each number is that column's share of the
            // width in percent. The table spans the full page width.
            table.setWidths(new int[] {
                    6,      //Datum
                    5,      //Zeit
                    8,      //Arbeitstag
                    12,     //Adresse
                    8,      //Asthmaanfall 
                    12,     //Medikationsplan 
                    12,     //Auslöser 
                    12,     //Sportplan 
                    11,     //Wetter / Pollen / Staub 
                    7,      //PeakFlow aktuell 
                    7 });   //PeakFlow best 
            table.setWidthPercentage(100);
        } catch (DocumentException e) {
            // On failure the error is printed and the table is still built.
            e.printStackTrace();
        }

        
        // String.format with no arguments returns the resource text unchanged unless it holds
        // format specifiers. The same call wraps every resource string here.
        PdfPCell headlineCell = new PdfPCell(new Phrase(String.format(res.getString(R.string.pdf_headline)), headline));
        headlineCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Spans all eleven columns, so the headline fills one whole row.
        headlineCell.setColspan(11);
        headlineCell.setBackgroundColor(new BaseColor(180, 180, 180));
        headlineCell.setVerticalAlignment(Element.ALIGN_TOP);
        table.addCell(headlineCell);
        // Marks the headline row as a header, which iText repeats at the top of each page. The
        // loop below raises this to two so the title row repeats too, which happens only when at
        // least one entry exists.
        table.setHeaderRows(1);

        columnEntry[0] = String.format(res.getString(R.string.pdf_Column_1));
        columnEntry[1] = String.format(res.getString(R.string.pdf_Column_2));
        columnEntry[2] = String.format(res.getString(R.string.pdf_Column_3));
        columnEntry[3] = String.format(res.getString(R.string.pdf_Column_4));
        columnEntry[4] = String.format(res.getString(R.string.pdf_Column_5));
        columnEntry[5] = String.format(res.getString(R.string.pdf_Column_6));
        columnEntry[6] = String.format(res.getString(R.string.pdf_Column_7));
        columnEntry[7] = String.format(res.getString(R.string.pdf_Column_8));
        columnEntry[8] = String.format(res.getString(R.string.pdf_Column_9));
        // The two peak flow titles get the unit l/min appended.
        columnEntry[9] = String.format(res.getString(R.string.pdf_Column_10)) + " l/min";
        columnEntry[10] = String.format(res.getString(R.string.pdf_Column_11)) + " l/min";

        for (int i = 0; i < columnEntry.length; i++) {
            PdfPCell headerCell = new PdfPCell(new Phrase(columnEntry[i], bold));
            headerCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            headerCell.setBackgroundColor(new BaseColor(180, 180, 180));
            table.addCell(headerCell);
        }
        
        
        BaseColor backgroundColor;
        // These are write positions in the shared row buffer, diaryColumn for diary rows and
        // selfTestColumn for self-test rows. Both go back to 0 after each row.
        int diaryColumn = 0;
        int selfTestColumn = 0;
        for (int i = 0; i < entryEntities.getCount(); i++) {
            
            // The stripes follow the entry index, self tests included. Odd rows get
            // backgroundGray (220, 220, 220) and even rows pure white.
            if (i % 2 == 1) {
                backgroundColor = backgroundGray;
            } else {
                backgroundColor = new BaseColor(255, 255, 255);
            }
            
            
            if(((EntryEntity) entryEntities.get(i)).getSelfTest() == false) {
                
            
            table.setHeaderRows(2);
            
            // Trace of diaryColumn: 0 date, 1 time, 2 workday, 3 address, 4 asthma incident, 5
            // medication plan, 6 trigger or symptoms, 7 sport plan, 8 notes, 9 current peak flow,
            // 10 best peak flow. That makes eleven writes, matching the eleven columns.
            columnEntry[diaryColumn++] = Calendar.format(((EntryEntity) entryEntities.get(i)).getCreationDate(), Entity.PATTERN_DATE_HUMAN_READABLE);                 // Date
            columnEntry[diaryColumn++] = Calendar.format(((EntryEntity) entryEntities.get(i)).getCreationDate(), Entity.PATTERN_TIME);  // Time
            
            // The workday and asthma incident cells show the localized yes or no text.
            if (((EntryEntity) entryEntities.get(i)).isWorkdayYes() == true) {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.pdf_Column_yes)); 
            } else {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.pdf_Column_no)); 
            } //Workday
            columnEntry[diaryColumn++] = ((EntryEntity) entryEntities.get(i)).getAddress(); 
            if (((EntryEntity) entryEntities.get(i)).isAsthmaIncidentYes() == true) {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.pdf_Column_yes)); 
            } else {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.pdf_Column_no)); 
            } //asthma incident
            
            
            if (((EntryEntity) entryEntities.get(i)).isMedicationPlanYes() == true) {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.labelExtendedMedicationPlanYes));      //Medikationsplan 
            } else {
                columnEntry[diaryColumn++] = String.format(res.getString(R.string.labelExtendedMedicationPlanNo));      //Medikationsplan 
            }
            
            
            if (((EntryEntity) entryEntities.get(i)).isAsthmaIncidentYes() == true) {
                // With an asthma incident the column shows the selected triggers. Without one it
                // shows the symptom level instead.
                columnEntry[diaryColumn++] = ((EntryEntity) entryEntities.get(i)).getSelectedTrigger();                              //Auslöser
            } else {

                // These checks are not exclusive: if several symptom flags are true the later one
                // overwrites, so heavy beats little, which beats no. diaryColumn advances once
                // after all three.
                if (((EntryEntity) entryEntities.get(i)).isSymptomsNo() == true) {
                    columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSymptomsNo));
                } //Symptoms
                if (((EntryEntity) entryEntities.get(i)).isSymptomsLittle() == true) {
                    columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSymptomsLittle));
                } //Symptoms
                if (((EntryEntity) entryEntities.get(i)).isSymptomsHeavy() == true) {
                    columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSymptomsHeavy));
                } //Symptoms
                diaryColumn++;
            }
              
            
            // The first true flag wins. diaryColumn moves on either way to keep the columns aligned.
            if (((EntryEntity) entryEntities.get(i)).isSportPlanAsScheduled() == true) {
                columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSportPlanAsScheduled));
            }else if (((EntryEntity) entryEntities.get(i)).isSportPlanMore() == true) {
                columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSportPlanMore));
            }else if (((EntryEntity) entryEntities.get(i)).isSportPlanNo() == true) {
                columnEntry[diaryColumn] = String.format(res.getString(R.string.labelExtendedSportPlanNo));
            }            
            diaryColumn++;
            
            
            columnEntry[diaryColumn++] = ((EntryEntity) entryEntities.get(i)).getNotes();
            
            // toString is called on both peak flow values directly, so each must be non-null.
            columnEntry[diaryColumn++] = ((EntryEntity) entryEntities.get(i)).getPeakFlow().toString();            //PeakFlow aktuell 
            
            columnEntry[diaryColumn++] = ((EntryEntity) entryEntities.get(i)).getPeak_flow_max().toString();        //PeakFlow best
            
            diaryColumn = 0;
            
            
            // Emits the eleven buffered strings as small-font cells with the row's stripe colour.
            for (int i3 = 0; i3 < columnEntry.length; i3++) {
                PdfPCell cell = new PdfPCell(new Phrase(columnEntry[i3], small));
                cell.setBackgroundColor(backgroundColor);
                table.addCell(cell); 
                
            }
            }else{
                
                table.setHeaderRows(2);
                columnEntry[selfTestColumn++] = Calendar.format(((EntryEntity) entryEntities.get(i)).getCreationDate(), Entity.PATTERN_DATE_HUMAN_READABLE);                 // Date
                columnEntry[selfTestColumn++] = Calendar.format(((EntryEntity) entryEntities.get(i)).getCreationDate(), Entity.PATTERN_TIME);  // Time
                // count is how many of the six self-test answers are checked.
                int count = 0;
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer1() == true) { count++; } //1
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer2() == true) { count++; } //2
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer3() == true) { count++; } //3
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer4() == true) { count++; } //4
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer5() == true) { count++; } //5
                if (((EntryEntity) entryEntities.get(i)).checkBoxAnswer6() == true) { count++; } //6
                
                
                // The result is positive only when count exceeds 5, meaning all six answers are
                // checked; five checked, for example, gives negative. The cell text is the
                // self-test label, a space, then the result text.
                if (count > 5) { columnEntry[selfTestColumn++] = String.format(res.getString(R.string.pdf_Selftest)) + " " + String.format(res.getString(R.string.entryselbsttestPositiv)); 
                } else {
                    columnEntry[selfTestColumn++] = String.format(res.getString(R.string.pdf_Selftest)) + " " + String.format(res.getString(R.string.entryselbsttestNegativ));                                          
                } 
                
                selfTestColumn = 0;
                
                // Only buffer slots 0 to 2 are printed. The third cell spans 9 columns, so the row
                // still covers all eleven (2 + 9).
                for (int i3 = 0; i3 < 3; i3++) {
                    PdfPCell cell = new PdfPCell(new Phrase(columnEntry[i3], small));
                    cell.setBackgroundColor(backgroundColor);                   
                    if(i3 == 2){
                        cell.setColspan(9); 
                    }
                    table.addCell(cell);         
                }          
            }
        }
        return table;
    }

    /**
     * Adds number paragraphs, each holding a single space. Zero or a negative number adds none.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

}
