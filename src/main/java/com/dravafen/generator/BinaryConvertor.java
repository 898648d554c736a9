/*
 * Serializes a Telegram into bytes by calling the getter for each name in its field list, in list
 * order, and appending each returned byte array. Reflection and write failures are printed and
 * turned into a null return, which TelegramGenerator checks together with the expected total
 * length.
 */
package com.dravafen.generator;

import android.util.Log;

import com.dravafen.telegram.Telegram;
import com.dravafen.util.ClassUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BinaryConvertor {
    private String TAG = getClass().getName();

    /**
     * The object must not be null, since getClass runs before the type check; any non-Telegram
     * object returns null.
     */
    public byte[] convertObjectToBinary(Object object) {
        Class targetClass = object.getClass() ;
        if ( ! (object instanceof Telegram)) {
            return null;
        }
        Telegram telegram = (Telegram)object ;
        ByteArrayOutputStream output = new ByteArrayOutputStream(telegram.getTotalLength());
        String[] fieldList = telegram.getFieldNameList() ;
        try {
            for (String fieldName : fieldList) {
                // each field is read through its getter and must be a byte[]
                Method method = targetClass.getMethod(ClassUtil.toGetterName(fieldName), null);
                // Passing null as the argument array is accepted as no arguments. A getter
                // returning something other than byte[] throws ClassCastException at the cast
                // below, which no catch here handles; a null return fails with
                // NullPointerException.
                Object fieldObject = method.invoke(object, null);
                StringBuffer buffer = new StringBuffer() ;
                // field contents may hold card or password data, so only the length is logged
                buffer.append(fieldName).append("[").append(((byte[])fieldObject).length).append("]") ;
                Log.d(TAG, buffer.toString());
                output.write((byte[]) fieldObject);
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null ;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null ;
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return null ;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null ;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null ;
        } catch (IOException e) {
            e.printStackTrace();
            return null ;
        }
        return output.toByteArray() ;
    }
}
