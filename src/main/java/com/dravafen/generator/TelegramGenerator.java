/*
 * Assembles one outgoing telegram by converting up to five Telegram parts with BinaryConvertor and
 * joining them in the fixed order: gateway header, common, header, data, trailer. The gateway
 * header and trailer are skipped when null, while the other three must be present. Each part's
 * bytes must match its getTotalLength, or a BonaVanException with a per-stage code stops
 * generation, so a caller never receives a partial telegram.
 */
package com.dravafen.generator;

import android.util.Log;

import com.dravafen.exception.BonaVanException;
import com.dravafen.telegram.Telegram;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TelegramGenerator {
    private Telegram common;
    private Telegram gw_header;
    private Telegram header;
    private Telegram data;
    private Telegram trailer;
    private String TAG = getClass().getName();

    /**
     * Four-part form with no gateway header; the trailer may still be null.
     */
    public TelegramGenerator(Telegram common, Telegram header, Telegram data, Telegram trailer){
        this.gw_header = null;
        this.common	   = common;
        this.header 	= header;
        this.data 		= data;
        this.trailer 	= trailer;
    }

    public TelegramGenerator(Telegram gw_header, Telegram common, Telegram header, Telegram data, Telegram trailer){
        this.gw_header = gw_header;
        this.common	   = common;
        this.header 	= header;
        this.data 		= data;
        this.trailer 	= trailer;
    }

    /**
     * Same as the stream variant, copied out as a byte array, and failures propagate unchanged.
     */
    public byte[] generateBonaTelegram() throws BonaVanException{
        ByteArrayOutputStream output = generateBonaTelegramOutstream() ;
        return output.toByteArray() ;
    }

    public ByteArrayOutputStream generateBonaTelegramOutstream() throws BonaVanException{

        // This is only an initial capacity. The trailer is not counted, but ByteArrayOutputStream
        // grows as needed, so the per-part length checks are what enforce size. Example: common
        // 20, header 30 and data 100 with no gateway header give 150.
        int streamLength = 0 ;
        if (gw_header != null){
            streamLength = gw_header.getTotalLength() + common.getTotalLength() + header.getTotalLength() + data.getTotalLength();
        }else{
            streamLength = common.getTotalLength() + header.getTotalLength() + data.getTotalLength();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(streamLength);
        BinaryConvertor convertor = new BinaryConvertor();
        byte[] tmpArray = null ;

        Log.i(TAG, "################################");
        Log.i(TAG, " Generate Telegram ");
        Log.i(TAG, "################################");
        try {
            if (gw_header != null){
                Log.i(TAG, "##VAN G/W HEADER GENERATE##");
                tmpArray = convertor.convertObjectToBinary(gw_header);
                // Both a null result (failed conversion) and a wrong length are rejected, and the
                // log prints 0 for null.
                if (tmpArray == null || tmpArray.length != gw_header.getTotalLength()){
                    Log.e(TAG, "Exception : G/W header CONVERT ERROR : "+(tmpArray == null ? 0 : tmpArray.length));
                    throw new BonaVanException("105");
                }
                output.write(tmpArray);
            }
            Log.i(TAG, "##VAN COMMON GENERATE##");
            tmpArray = convertor.convertObjectToBinary(common);
            if (tmpArray == null || tmpArray.length != common.getTotalLength()){
                Log.e(TAG, "Exception : COMMON CONVERT ERROR : "+(tmpArray == null ? 0 : tmpArray.length));
                throw new BonaVanException("101");
            }

            output.write(tmpArray);

            Log.i(TAG, "##TELEGRAM HEADER GENERATE##");
            tmpArray = convertor.convertObjectToBinary(header);
            if (tmpArray == null || tmpArray.length != header.getTotalLength()){
                Log.e(TAG, "Exception : header CONVERT ERROR : "+(tmpArray == null ? 0 : tmpArray.length));
                throw new BonaVanException("102");
            }
            output.write(tmpArray);

            Log.i(TAG, "##TELEGRAM DATA GENERATE##");
            tmpArray = convertor.convertObjectToBinary(data);
            if (tmpArray == null || tmpArray.length != data.getTotalLength()){
                Log.e(TAG, "Exception : data CONVERT ERROR : "+(tmpArray == null ? 0 : tmpArray.length));
                throw new BonaVanException("103");
            }
            output.write(tmpArray);

            // A trailer failure reuses code 103, the same as the data step, so that code alone
            // does not tell the two apart.
            if (trailer != null) {
                Log.i(TAG, "##TELEGRAM TRAILER GENERATE##");
                tmpArray = convertor.convertObjectToBinary(trailer);

                if (tmpArray == null || tmpArray.length != trailer.getTotalLength()) {
                    Log.e(TAG, "Exception : trailer CONVERT ERROR : "+(tmpArray == null ? 0 : tmpArray.length));
                    throw new BonaVanException("103");
                }

                output.write(tmpArray);
            }

        } catch (IOException ioe) {
            throw new BonaVanException("100", ioe);
        }
        // The stream is returned open, holding the concatenated parts.
        return output ;
    }
}
