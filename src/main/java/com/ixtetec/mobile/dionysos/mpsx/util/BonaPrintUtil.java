/*
 * Prints bank-transfer receipts, credit-card receipts and balance-inquiry slips on a JavaPOS
 * receipt printer. Small public methods each send one styled line, a dashed rule, blank feed lines
 * or a bitmap through the POSPrinter held by a BonaBXPrinterUtil. Each line joins escape sequences
 * from getString with text that stringFormat and numberFormat fit to a column width, where any
 * character that encodes to more than one byte counts as two columns. The receipt builders call
 * these in a fixed order, then printAdditional for optional footer lines, then feed. Only the
 * constant escape prefix is shared, and JposException from a print call is logged, not thrown.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.os.Environment;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5100;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;

import jpos.JposException;
import jpos.POSPrinterConst;

public class BonaPrintUtil {
    /**
     * Prefix that begins every non-empty sequence returned by getString; it is built once per
     * instance from these two bytes.
     */
    private String ESCAPE_CHARACTERS = new String(new byte[] { 0x1b, 0x7c });

    // Maps a style code to the matching printer escape sequence.
    private String getString(int n) {
        String result = "";

        // Codes 7 to 12 are on/off pairs picked by the bold, underline and reverse flags; 1, 4 and
        // 13 are the base style of ordinary lines and 3, 5 and 15 that of titles. Any code outside
        // 0 to 32 gives an empty string, so nothing is added.
        switch(n) {
            case 0 : result = ESCAPE_CHARACTERS+"N"; break;
            case 1 : result = ESCAPE_CHARACTERS+"aM"; break;
            case 2 : result = ESCAPE_CHARACTERS+"bM"; break;
            case 3 : result = ESCAPE_CHARACTERS+"cM"; break;
            case 4 : result = ESCAPE_CHARACTERS+"lA"; break;
            case 5 : result = ESCAPE_CHARACTERS+"cA"; break;
            case 6 : result = ESCAPE_CHARACTERS+"rA"; break;

            case 7 : result = ESCAPE_CHARACTERS+"bC"; break;
            case 8 : result = ESCAPE_CHARACTERS+"!bC"; break;
            case 9 : result = ESCAPE_CHARACTERS+"uC"; break;
            case 10: result = ESCAPE_CHARACTERS+"!uC"; break;
            case 11: result = ESCAPE_CHARACTERS+"rvC"; break;
            case 12: result = ESCAPE_CHARACTERS+"!rvC"; break;

            case 13: result = ESCAPE_CHARACTERS+"1C"; break;
            case 14: result = ESCAPE_CHARACTERS+"2C"; break;
            case 15: result = ESCAPE_CHARACTERS+"3C"; break;
            case 16: result = ESCAPE_CHARACTERS+"4C"; break;

            case 17: result = ESCAPE_CHARACTERS+"1hC"; break;
            case 18: result = ESCAPE_CHARACTERS+"2hC"; break;
            case 19: result = ESCAPE_CHARACTERS+"3hC"; break;
            case 20: result = ESCAPE_CHARACTERS+"4hC"; break;
            case 21: result = ESCAPE_CHARACTERS+"5hC"; break;
            case 22: result = ESCAPE_CHARACTERS+"6hC"; break;
            case 23: result = ESCAPE_CHARACTERS+"7hC"; break;
            case 24: result = ESCAPE_CHARACTERS+"8hC"; break;

            case 25: result = ESCAPE_CHARACTERS+"1vC"; break;
            case 26: result = ESCAPE_CHARACTERS+"2vC"; break;
            case 27: result = ESCAPE_CHARACTERS+"3vC"; break;
            case 28: result = ESCAPE_CHARACTERS+"4vC"; break;
            case 29: result = ESCAPE_CHARACTERS+"5vC"; break;
            case 30: result = ESCAPE_CHARACTERS+"6vC"; break;
            case 31: result = ESCAPE_CHARACTERS+"7vC"; break;
            case 32: result = ESCAPE_CHARACTERS+"8vC"; break;
            default: result = ""; break;
        }
        return result;
    }

    /**
     * Prints a title in a 20-column field with style codes 3, 5 and 15. Each flag's code is
     * prepended in turn, so the final order is reverse, underline, bold, then the base codes.
     */
    public void printTitle(BonaBXPrinterUtil printer, String data, boolean bold, boolean underline, boolean reverse) {
        // The three-argument stringFormat cuts or space-pads the text to exactly 20 columns. A
        // 4-column title becomes the title plus 16 spaces before the newline.
        String printData = getString(3) + getString(5) + getString(15) + stringFormat(data,20," ") + "\n";
        try {
            printData = ((bold) ? getString(7)+printData : getString(8)+printData);
            printData = ((underline) ? getString(9)+printData : getString(10)+printData);
            printData = ((reverse) ? getString(11)+printData : getString(12)+printData);
            // Every print call in this class prints on the receipt station; JposException is only
            // logged, so a failed line leaves the rest of the receipt printing.
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,printData);
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints free text as one 32-column line with base codes 1, 4 and 13. The text is cut or
     * space-padded to 32 columns, so a long value loses its tail rather than wrapping.
     */
    public void printOneLine(BonaBXPrinterUtil printer, String data, boolean bold,  boolean underline, boolean reverse) {
        String printData = getString(1) + getString(4) + getString(13) + stringFormat(data,32," ") + "\n";
        try {
            printData = ((bold) ? getString(7)+printData : getString(8)+printData);
            printData = ((underline) ? getString(9)+printData : getString(10)+printData);
            printData = ((reverse) ? getString(11)+printData : getString(12)+printData);
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,printData);
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a label on the left and a grouped amount right-aligned, followed by a one-character
     * suffix. The label and number together fill 30 columns.
     */
    public void printOneLine(BonaBXPrinterUtil printer, String firstData, long secondData, boolean bold,  boolean underline, boolean reverse) {
        String second = numberFormat(secondData);
        // An odd-width label gets one extra space so its width is even. The two-argument
        // stringFormat only cuts, leaving room for the number. For example, "Total: " (7 columns)
        // becomes "Total:  " (8), and with 1234567 (9 characters) the limit is 21, so the label
        // stays whole.
        String first = stringFormat((getRealLen(firstData) % 2 != 0) ? firstData + " " : firstData, 30-second.length());
        // The number is padded to whatever the label left over. Continuing the example, 30 - 8 =
        // 22 columns hold 13 spaces and then "1,234,567".
        String printData = getString(1) + getString(4) + getString(13) + first + numberFormat(secondData, 30-getRealLen(first))+"\uC6D0" + "\n";
        try {
            printData = ((bold) ? getString(7)+printData : getString(8)+printData);
            printData = ((underline) ? getString(9)+printData : getString(10)+printData);
            printData = ((reverse) ? getString(11)+printData : getString(12)+printData);
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,printData);
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-text variant: the left text is made even-width, then cut or padded with spaces to 16
     * minus BonaStringUtil's width of the right text. The right text is appended unchanged.
     */
    public void printOneLine(BonaBXPrinterUtil printer, String firstData, String secondData, boolean bold,  boolean underline, boolean reverse) {
        String first = stringFormat((BonaStringUtil.getRealLen(firstData) % 2 != 0) ? firstData + " " : firstData,
                16-BonaStringUtil.getRealLen(secondData)," ");

        // Echoes the padded left part to standard output, with a bar marking where the padding
        // ends.
        System.out.println(first+"|");
        String printData = getString(1) + getString(4) + getString(13) + first + secondData + "\n";
        try {
            printData = ((bold) ? getString(7)+printData : getString(8)+printData);
            printData = ((underline) ? getString(9)+printData : getString(10)+printData);
            printData = ((reverse) ? getString(11)+printData : getString(12)+printData);
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,printData);
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a rule of 32 dashes in the base line style. It sends no bold, underline or reverse
     * codes.
     */
    public void printSolidLine(BonaBXPrinterUtil printer) {
        String printData = getString(1) + getString(4) + getString(13);
        for(int i = 0; i < 32; i++) {
            printData += "-";
        }
        try {
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,printData+"\n");
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances the paper with two lines, each holding a single space in style 13.
     */
    public void feed(BonaBXPrinterUtil printer) {
        try {
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,getString(13)+" \n");
            printer.getPosPrinter().printNormal(POSPrinterConst.PTR_S_RECEIPT,getString(13)+" \n");
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    public void printBitmap(BonaBXPrinterUtil printer, String bitmap) {
        try {
            // The four bytes are read back with getInt(0) in ByteBuffer's default big-endian
            // order, giving 0x02320000 as the first printBitmap argument.
            ByteBuffer byteBuffer = ByteBuffer.allocate(4);
            byteBuffer.put((byte) 0x02);
            byteBuffer.put((byte) 0x32);
            byteBuffer.put((byte) 0);
            byteBuffer.put((byte) 0);

            // 384 is the bitmap width argument, and the bitmap is centred; any failure, including
            // a missing file, is only logged.
            printer.getPosPrinter().printBitmap(byteBuffer.getInt(0),
                    bitmap,
                    384,
                    POSPrinterConst.PTR_BM_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Groups thousands with commas and has no decimals: 1234567 gives "1,234,567" and -5000 gives
     * "-5,000".
     */
    private String numberFormat(long number) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        return decimalFormat.format(number);
    }

    /**
     * Left-pads the grouped number with spaces to printLen characters, which right-aligns it. For
     * example, 1234567 with printLen 16 gets 7 leading spaces.
     */
    private String numberFormat(long number, int printLen) {
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        String result = decimalFormat.format(number);

        int space = printLen - result.length();
        if(space < 0)
            return result.substring(0,printLen-space);

        for(int i = 0; i < space; i++) {
            result = " "+result;
        }
        return result;
    }

    /**
     * Display width: string length plus one for each character whose getBytes() encoding has more
     * than one byte. It uses the platform default charset, so under UTF-8 each non-ASCII character
     * counts twice. For example, "ab" plus one such character gives 3 + 1 = 4.
     */
    private int getRealLen(String data) {
        int len=0, hanLen=0;
        len = data.length();

        for(int i = 0; i < data.length(); i++){
            if(data.substring(i,i+1).getBytes().length > 1) hanLen++;
        }
        return len + hanLen;
    }

    /**
     * Copies characters from data until printLen columns are used, counting multi-byte characters
     * as two. It never pads, so a short input comes back shorter than printLen. A null data
     * throws, because only index errors are caught.
     */
    private String stringFormat(String data, int printLen) {
        String result="";

        int len=0;
        int i=0;
        try{
            for(; len < printLen; i++) {
                // A two-column character that would start in the last column cannot fit, so a
                // single space takes its place. Both increments still run, which ends the loop.
                if(data.substring(i,i+1).getBytes().length > 1) {

                    if(len == printLen-1)
                        result += " ";
                    else
                        result += data.substring(i,i+1);

                    len++;
                }else{ //한글이 아닌 경우
                    result += data.substring(i,i+1);
                }
                len++;
            }
        } catch(StringIndexOutOfBoundsException e) {
            if(len == printLen-1)
                return result += " ";
        }
        return result;
    }

    /**
     * Cuts to printLen columns with the two-argument stringFormat, then appends ext once per
     * missing column. The width is counted the same way as getRealLen.
     */
    private String stringFormat(String data, int printLen, String ext) {
        String result = stringFormat(data,printLen);

        int len=0;
        for(int i = 0; i < result.length(); i++){
            if(result.substring(i,i+1).getBytes().length > 1) len++;
        }
        // A result that already fills the width, including one ending in the filler space, is
        // returned without padding.
        if(result.length() + len == printLen) {
            return result;
        }
        int space = printLen - (result.length() + len);
        for(int i=0; i < space; i++) {
            result += ext;
        }
        return result;
    }

    /**
     * Prints a bank payment receipt in this order: copy label, title, issuer details, buyer
     * details, amounts, transaction details, an optional signature, footer lines, then feed.
     */
    public void printBankResult(Activity_Base activity,
                                BonaBXPrinterUtil printer,
                                Entity_BankCert bankCert,
                                Entity_BankDBResult resp,
                                boolean isCustomer,
                                boolean isCancel) {

        // DATE must have at least 8 characters and TIME at least 6. They are split 4-2-2 with
        // hyphens and 2-2-2 with colons; a shorter value throws StringIndexOutOfBoundsException
        // before anything is printed.
        String approvalDate = resp.getDATE().substring(0, 4) + "-"
                + resp.getDATE().substring(4, 6) + "-"
                + resp.getDATE().substring(6, 8) + " "
                + resp.getTIME().substring(0, 2) + ":"
                + resp.getTIME().substring(2, 4) + ":"
                + resp.getTIME().substring(4, 6);


        String centerData = "";
        // isCustomer takes priority; isCancel only chooses between the two non-customer labels.
        if(isCustomer) {
            centerData = "[고객용]";
            printOneLine(printer, centerData, false, false, false);
        } else {
            if(isCancel) {
                centerData = "[재발행]";
                printOneLine(printer, centerData, false, false, false);
            } else {
                centerData = "[가맹점용]";
                printOneLine(printer, centerData, false, false, false);
            }
        }
        printTitle(printer, "주류결제 금융명세서", false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "발행일시   : "+BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        printOneLine(printer, "승인일시   : "+approvalDate, false, true, false);
        printOneLine(printer, "공급자     : "+bankCert.getMXNM(), false, false, false);
        printOneLine(printer, "사업자번호 : "+bankCert.getBUSINESS_NO(), false, false, false);
        printOneLine(printer, "대표자     : "+bankCert.getREPR_NM(), false, false, false);
        printOneLine(printer, "전화번호   : "+bankCert.getTEL_NO(), false, false, false);

        printSolidLine(printer);
        printOneLine(printer, "공급받는자 : "+resp.getWR_NM(), false, false, false);
        printOneLine(printer, "사업자번호 : "+resp.getWR_BIZ_NO(), false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "공급가     : ", resp.getSUPP_AMT(), false, false, false);
        printOneLine(printer, "부가세     : ", resp.getVAT_AMT(), false, false, false);
        // The amounts build on each other: supply plus VAT, then plus the deposit, then minus the
        // returned amount. For example, 10,000 + 1,000 = 11,000, + 500 = 11,500, - 200 = 11,300,
        // and that last value is the payment amount line.
        long total = resp.getSUPP_AMT() + resp.getVAT_AMT();
        printOneLine(printer, "소계       : ", total, false, true, false);
        printOneLine(printer, "용기보증금 : ", resp.getGRNT_AMT(), false, false, false);
        total += resp.getGRNT_AMT();
        printOneLine(printer, "매출소계   : ", total, false, true, false);
        printOneLine(printer, "용기회수금 : ", resp.getRETRV_AMT(), false, false, false);
        total -= resp.getRETRV_AMT();
        printOneLine(printer, "카드결제액 : ", total, false, false, false);
        // Only non-customer copies show the summed fees and the net amount. With fees of 100 and
        // 50, the example above prints 150 and then 11,150.
        if (!isCustomer) {
            printOneLine(printer, "수수료     : ", (resp.getCS_FEE()+resp.getMX_FEE()), false, true, false);
            printOneLine(printer, "실  입금액 : ", total - (resp.getCS_FEE()+resp.getMX_FEE()), false, false, false);
        }
        printSolidLine(printer);
        // JOB_FG is trimmed and compared with "150" and "170". Any other value gets the third
        // label, and a null JOB_FG throws.
        if (resp.getJOB_FG().trim().equals("150")) {
            printOneLine(printer, "거래종류   : "+"현금결제", false, false, false);
        } else if (resp.getJOB_FG().trim().equals("170")) {
            printOneLine(printer, "거래종류   : "+"외상결제", false, false, false);
        } else {
            printOneLine(printer, "거래종류   : "+"대금결제", false, false, false);
        }
        printOneLine(printer, "승인번호   : "+resp.getBANK_PROC_NO(), false, false, false);
        printOneLine(printer, "수취은행   : "+resp.getDEP_BANK_NM(), false, false, false);
        System.out.println("PRINT ACC NO : "+bankCert.getSYSTEM_ID());
        // The receiving account comes from bankCert only when SYSTEM_ID is exactly "BK31";
        // otherwise it comes from the response.
        if(bankCert.getSYSTEM_ID().equals("BK31")) {
            printOneLine(printer, "수취계좌   : "+bankCert.getACC_NO(), false, false, false);
        } else {
            printOneLine(printer, "수취계좌   : "+resp.getDEP_ACC_NO(), false, false, false);
        }
        printOneLine(printer, "출금은행   : "+resp.getWR_BANK_NM(), false, false, false);
        printOneLine(printer, "출금계좌   : "+resp.getWR_ACC_NO(), false, false, false);
        printOneLine(printer, "가맹점번호 : "+bankCert.getMXID(), false, false, false);
        printOneLine(printer, "단말기번호 : "+bankCert.getTERM_ID(), false, false, false);
        printSolidLine(printer);
        // The signature image and its closing rule are printed only on a non-customer copy that is
        // not a reissue.
        if(!isCustomer && !isCancel) {
            printBitmap(printer,
                    activity.getApplicationContext().
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                            "SPAY_LAST_SIGN_BITMAP.png");
            printSolidLine(printer);
        }
        // Every receipt ends with the footer lines and then two blank feed lines.
        printAdditional(activity, printer);
        feed(printer);
    }

    /**
     * Prints a credit-card receipt with the same header and footer as printBankResult. It shows
     * only the total amount and card-specific fields, and it has no fee lines.
     */
    public void printCreditResult(Activity_Base activity,
                                  BonaBXPrinterUtil printer,
                                  Entity_BankCert bankCert,
                                  Entity_BankDBResult resp,
                                  boolean isCustomer,
                                  boolean isCancel) {

        String approvalDate = resp.getDATE().substring(0, 4) + "-"
                + resp.getDATE().substring(4, 6) + "-"
                + resp.getDATE().substring(6, 8) + " "
                + resp.getTIME().substring(0, 2) + ":"
                + resp.getTIME().substring(2, 4) + ":"
                + resp.getTIME().substring(4, 6);

        String centerData = "";
        if(isCustomer) {
            centerData = "[고객용]";
            printOneLine(printer, centerData, false, false, false);
        } else {
            if(isCancel) {
                centerData = "[재발행]";
                printOneLine(printer, centerData, false, false, false);
            } else {
                centerData = "[가맹점용]";
                printOneLine(printer, centerData, false, false, false);
            }
        }
        printTitle(printer, "신용결제 명세서", false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "발행일시   : "+BonaDateUtil.stringToFormatDate(BonaDateUtil.getDate()), false, false, false);
        printOneLine(printer, "승인일시   : "+approvalDate, false, true, false);
        printOneLine(printer, "공급자     : "+bankCert.getMXNM(), false, false, false);
        printOneLine(printer, "사업자번호 : "+bankCert.getBUSINESS_NO(), false, false, false);
        printOneLine(printer, "대표자     : "+bankCert.getREPR_NM(), false, false, false);
        printOneLine(printer, "전화번호   : "+bankCert.getTEL_NO(), false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "카드결제액 : ", resp.getTOT_AMT(), false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "승인번호   : "+resp.getBANK_PROC_NO(), false, false, false);
        printOneLine(printer, "카드코드   : "+resp.getWR_BANK_CD(), false, false, false);
        printOneLine(printer, "카드종류   : "+resp.getWR_BANK_NM(), false, false, false);
        printOneLine(printer, "승인시간   : "+resp.getTIME(), false, false, false);
        printOneLine(printer, "전표번호   : "+resp.getTERM_COUNT(), false, false, false);
        printOneLine(printer, "무이자여부 : "+resp.getCONN1(), false, false, false);
        printOneLine(printer, "할부개월   : "+resp.getCONN2(), false, false, false);
        printSolidLine(printer);
        // Unlike the bank receipt, here the signature goes only on a customer copy that is not a
        // reissue.
        if(isCustomer && !isCancel) {
            printBitmap(printer,
                    activity.getApplicationContext().
                            getExternalFilesDir(Environment.DIRECTORY_PICTURES) +
                            "SPAY_LAST_SIGN_BITMAP.png");
            printSolidLine(printer);
        }
        printAdditional(activity, printer);
        feed(printer);
    }

    /**
     * Prints a balance slip: title, account balance, an underlined second amount and the
     * processing number, then the footer and feed. It has no copy label.
     */
    public void printBalanceResult(Activity_Base activity,
                                   BonaBXPrinterUtil printer,
                                   Entity_BankResp5100 resp) {
        printTitle(printer, "잔액조회", false, false, false);
        printSolidLine(printer);
        printOneLine(printer, "계좌잔액     : ", resp.getBAL_AMT(), false, false, false);
        printOneLine(printer, "미결제타점권 : ", resp.getNT_BAL_AMT(), false, true, false);
        printOneLine(printer, "은행처리번호 : "+resp.getBANK_PROC_NO(), false, false, false);
        printSolidLine(printer);
        printAdditional(activity, printer);
        feed(printer);
    }


    /**
     * Reads three footer strings from preferences with an empty default and prints each non-empty
     * one as its own 32-column line.
     */
    public void printAdditional(Activity_Base activity, BonaBXPrinterUtil printer) {
        String additional1 = activity.getPreferences("OPTION_PRINT_ADD1", "");
        String additional2 = activity.getPreferences("OPTION_PRINT_ADD2", "");
        String additional3 = activity.getPreferences("OPTION_PRINT_ADD3", "");

        boolean printSeperate = false;
        if(!additional1.equals("")) {
            printOneLine(printer, additional1, false, false, false);
            printSeperate = true;
        }
        if(!additional2.equals("")) {
            printOneLine(printer, additional2, false, false, false);
            printSeperate = true;
        }
        if(!additional3.equals("")) {
            printOneLine(printer, additional3, false, false, false);
            printSeperate = true;
        }
        // The closing rule is printed only if at least one footer line was printed, so an empty
        // footer adds nothing.
        if(printSeperate)
            printSolidLine(printer);
    }
}
