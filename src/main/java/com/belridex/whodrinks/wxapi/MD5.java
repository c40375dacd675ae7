/*
 * Hashes a byte array with MD5 and renders the digest as a lowercase hexadecimal string, through a
 * single static helper.
 */
package com.belridex.whodrinks.wxapi;

import java.security.MessageDigest;

/**
 * MD5编码。
 */
public class MD5
{

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private MD5()
    {
    }

    /**
     * 计算 MD5 摘要，返回小写十六进制字符串，失败时返回 null
     * @param data
     * @return
     */
	public static final String getMessageDigest(byte[] data)
    {
        char hexDigits[] =
        {
                // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f' };

        String digestHexStr = null;
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data);
            byte[] digestByte = md.digest();

            int length = digestByte.length;
            char hexStrBuf[] = new char[length * 2];
            int k = 0;

            for (int i = 0; i < length; ++i)
            {

                int b = digestByte[i];
                // The high nibble comes first, so a byte 0xA3 becomes 'a' then '3'. Masking with
                // 0xf drops the sign bits that widening a negative byte to int adds.
                hexStrBuf[k++] = hexDigits[b >>> 4 & 0xf];
                hexStrBuf[k++] = hexDigits[b & 0xf];

            }

            digestHexStr = new String(hexStrBuf);

        } catch (Exception ex)
        {
        }
        return digestHexStr;
    }

   
}
