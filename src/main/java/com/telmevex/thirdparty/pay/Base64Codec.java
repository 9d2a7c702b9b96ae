/*
 * Converts bytes to and from standard Base64 text using '+', '/' and '=' padding, driven by two
 * lookup tables built once in the static block. encode walks the input three bytes at a time into
 * four table characters, then pads a one- or two-byte tail. decode first compacts away spaces,
 * tabs, CR and LF in a copy of the string and requires a multiple of four characters. It then
 * decodes every full group and handles the last group separately so padding can be checked.
 * Malformed input makes decode return null rather than throw.
 */
package com.telmevex.thirdparty.pay;

/**
 *  进行BASE64的编码和解码
 */

public final class Base64Codec {

// 在BASE64字符表中的按顺序的64个字符
private static final char[] encodeTable = new char[64];

// 将BASE64字符表中的字符的ASCII值为下标，存储该字符所表示的数字（0-63）
private static final byte[] decodeTable = new byte[128];

static {
int count;
int byteCount;

    //将decodeTable中所有元素初始化为-1
for (count = 0; count < 128; count++) {
// -1 marks characters outside the alphabet; '=' keeps it too, which is how isValidChar tells
// padding apart from data.
decodeTable[count] = -1;
}

// 为decodeTable中大写字母赋值（0 ~ 25）
for (count = 'Z'; count >= 'A'; count--) {
decodeTable[count] = (byte) (count - 'A');
}

// 为decodeTable中小写字母赋值（26 ~ 51）
for (count = 'z'; count >= 'a'; count--) {
decodeTable[count] = (byte) (count - 'a' + 26);
}

// 为decodeTable中数字赋值（52 ~ 61）
for (count = '9'; count >= '0'; count--) {
decodeTable[count] = (byte) (count - '0' + 52);
}

    //为两个特殊符号 '+' 和 '/' 赋值 (62 ~ 63)
decodeTable['+'] = 62;
decodeTable['/'] = 63;

    //为encodeTable中0 ~ 25赋值（大写字母）
for (count = 0; count <= 25; count++) {
encodeTable[count] = (char) ('A' + count);
}

    //为encodeTable中26 ~ 51赋值（小写字母）
for (count = 26, byteCount = 0; count <= 51; count++, byteCount++) {
encodeTable[count] = (char) ('a' + byteCount);
}
    //为encodeTable中52 ~ 61赋值（数字）
for (count = 52, byteCount = 0; count <= 61; count++, byteCount++) {
encodeTable[count] = (char) ('0' + byteCount);
}

    //为encodeTable中62 ~ 63赋值（特殊符号）
encodeTable[62] = '+';
encodeTable[63] = '/';
}

/**
 * 删除数组中的空白字符，有效字符移到数组前部
 * 
 * @param data
 *            字符数组
 * 
 * @return 删除空白字符后的有效字符数
 */
private static int stripWhitespace(char[] data) {
    
    // count is the write position and ends as the compacted length; characters past it are
    // leftovers that the caller must ignore, and null input gives 0.
    int count = 0;
    int len = 0;
    
    if (data != null)  
    {
        len = data.length;
        for (int count2 = 0; count2 < len; count2++) {
            if (!isWhitespace(data[count2])) {
                data[count++] = data[count2];
            }
        }
    }
    return count;
}

/**
 * 将原始数据由byte数组转化成String
 * 
 * @param orig
 *            原始数据
 * @return String 返回编码后的字符序列，原始数据为null时返回null，为空时返回""
 */
public static String encode(byte[] orig) {

int origLen, numberTriplets, char1, char2, char3,
            origIndex = 0, charsIndex = 0, byteCount = 0;
int startlen;
    String result = "";
byte b1, b2, b3, b5, b6;

if (orig == null) {
return null;
}

//要转化的字符序列的字节数
startlen = orig.length;

if (startlen == 0) {
result = "";
} else {
// Lengths are counted in bits: origLen is the number of 4-character output groups rounded up,
// numberTriplets the full 3-byte groups; e.g. 5 bytes gives 40 bits, origLen 2 and numberTriplets
// 1, so 8 characters.
startlen *= 8;
        origLen = (startlen % 24 != 0) ? startlen / 24 + 1 : startlen / 24;
numberTriplets = startlen / 24;
        char[] charsResult = new char[origLen * 4];

        while (byteCount < numberTriplets) {
            //将原数据每3个字节转为4个字符
b1 = orig[origIndex++];
b2 = orig[origIndex++];
b3 = orig[origIndex++];

            //取b1的高6位作为新字节char1的低6位（char1的高两位为0），
//b1的低两位作为char2的高二位
b5 = (byte) (b1 & 0x03);
b6 = (byte) (b2 & 0x0F);
// An arithmetic right shift of a negative byte fills the top with ones; the XOR clears those bits
// so each index stays in 0..63, e.g. b1 = 0xFF gives 0x3F = 63 rather than -1.
char1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
char2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
char3 = (b3 & -128) == 0 ? (byte) (b3 >> 6) : (byte) ((b3 >> 6) ^ 0xFC);

charsResult[charsIndex++] = encodeTable[char1];
            //b1的低两位与b2的高四位组成第二个字符
charsResult[charsIndex++] = encodeTable[char2 | (b5 << 4)];
            //b2的低四位与b3的高两位组成第三个字符
charsResult[charsIndex++] = encodeTable[char3| (b6 << 2)];
            //b3的低6位为第四个字符
charsResult[charsIndex++] = encodeTable[b3 & 0x3F];
byteCount++;
}

        // The leftover is 8 or 16 bits, and with no leftover neither case runs; one byte 0x4D
        // gives indices 19 and 16, "TQ==", while the bytes 0x4D 0x61 give 19, 22 and 4, "TWE=".
        switch (startlen - 24 * numberTriplets) {
        case 8: //原字节数量是3的倍数余1
b1 = orig[origIndex];
b5 = (byte) (b1 & 0x03);
char1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
charsResult[charsIndex++] = encodeTable[char1];
charsResult[charsIndex++] = encodeTable[b5 << 4];
charsResult[charsIndex++] = '=';
charsResult[charsIndex++] = '=';
break;

        case 16: //原字节数量是3的倍数余2
b1 = orig[origIndex++];
b2 = orig[origIndex];
b5 = (byte) (b1 & 0x03);
b6 = (byte) (b2 & 0x0F);
char1 = (b1 & -128) == 0 ? (byte) (b1 >> 2) : (byte) ((b1 >> 2) ^ 0xC0);
char2 = (b2 & -128) == 0 ? (byte) (b2 >> 4) : (byte) ((b2 >> 4) ^ 0xF0);
charsResult[charsIndex++] = encodeTable[char1];
charsResult[charsIndex++] = encodeTable[char2 | (b5 << 4)];
charsResult[charsIndex++] = encodeTable[b6 << 2];
charsResult[charsIndex++] = '=';
}

result = new String(charsResult);
}
return result;
}

/**
 * 判断字符是否为空格，\r\n\t 的任意一个
 * 
 * @param ch 写入的字符
 * @return  true 或 false
 */
private static boolean isWhitespace(char ch) {
return (ch == ' ') || (ch == '\r') || (ch == '\n') || (ch == '\t');
}

/**
 * 将BASE64字符串解码为byte数组，字符串不合法时返回null
 * @param s s
 * @return 解码后的数据
 */
public static byte[] decode(String s) {

int count, target, len1;
int numberQuadruple;
char char1, char2, char3, char4;
byte b1, b2, b3, b4;
    byte[] decodedData = null;

if (s != null) {
char[] data = s.toCharArray();
// Only the first len1 characters of data are meaningful after compaction.
len1 = stripWhitespace(data);

if ((len1 % 4 != 0)) {
return null;// 长度不是4的倍数，不合法
}

numberQuadruple = (len1 / 4);

// Empty or all-whitespace input decodes to an empty array.
if (numberQuadruple == 0) {
return new byte[0];
}

byte[] decodedData2 = new byte[numberQuadruple * 3];

    // 输入的字符数组的序号
int dataIndex = 0;
    // 输出的字节数组的序号
target = 0;

        // Every group but the last is decoded here; the loop leaves count at numberQuadruple - 1,
        // which the padding branches use to size the shortened result.
        for (count = 0; count < numberQuadruple - 1; count++) {
            char1 = data[dataIndex++];
            char2 = data[dataIndex++];
            char3 = data[dataIndex++];
            char4 = data[dataIndex++];
            if (!isValidChar(char1) || !isValidChar(char2)
                    || !isValidChar(char3)
                    || !isValidChar(char4)) {
                return null;// 含有非base64字符的字符串，不合法
            }
            b1 = decodeTable[char1];
            b2 = decodeTable[char2];
            b3 = decodeTable[char3];
            b4 = decodeTable[char4];
            // Table values are 0..63, so only the cast to byte trims overflow; e.g. "TWFu" gives
            // 19, 22, 5, 46 and the bytes 77, 97, 110 (366 cast to byte is 110).
            decodedData2[target++] = (byte) (b1 << 2 | b2 >> 4);
            decodedData2[target++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2
                    & 0xf);
            decodedData2[target++] = (byte) (b3 << 6 | b4);
        }

        // 最后一组字符可能含有填充字符'='
        char1 = data[dataIndex++];
        char2 = data[dataIndex++];
        if (!isValidChar(char1) || !isValidChar(char2)) {
            return null;
        }
b1 = decodeTable[char1];
b2 = decodeTable[char2];
char3 = data[dataIndex++];
char4 = data[dataIndex++];
        // Four data characters form a full three-byte group, so decodedData2 already has the right
        // size.
        if (isValidChar(char3) && isValidChar(char4)) {
b3 = decodeTable[char3];
b4 = decodeTable[char4];
decodedData2[target++] = (byte) (b1 << 2 | b2 >> 4);
decodedData2[target++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2 & 0xf);
decodedData2[target++] = (byte) (b3 << 6 | b4);
return decodedData2;
        }
        // "xx==" carries one byte, and the low four bits of the second value must be zero,
        // otherwise decodedData stays null and null is returned; "TQ==" gives 19, 16 and the byte
        // 0x4D.
        if (isPadding(char3) && isPadding(char4)) {
            if ((b2 & 0xf) == 0) {
                decodedData = new byte[count * 3 + 1];
                System.arraycopy(decodedData2, 0, decodedData, 0,
                        count * 3);
                decodedData[target] = (byte) (b1 << 2 | b2 >> 4);
            }
            return decodedData;
        }
        // "xxx=" carries two bytes and needs the low two bits of the third value to be zero, as in
        // "TWE=" giving 0x4D 0x61; any other placement of '=' falls through and returns null.
        if (!isPadding(char3) && isPadding(char4)) {
            b3 = decodeTable[char3];
            if ((b3 & 0x3) == 0) {
                decodedData = new byte[count * 3 + 2];
                System.arraycopy(decodedData2, 0, decodedData, 0,
                        count * 3);
                decodedData[target] = (byte) (b1 << 2 | b2 >> 4);
                decodedData[target + 1] = (byte) ((b2 & 0xf) << 4
                        | b3 >> 2 & 0xf);
                return decodedData;
            }
        }
        return decodedData;
}
return decodedData;
}

/**
 * 判断字符是否是填充字符'='
 * 
 * @param ch 字符
 * @return true 或 false
 */
private static boolean isPadding(char ch) {
return (ch == '=');
}

/**
 * 判断该字符是否为一个合法的Base字符
 * 
 * @param ch
 *           字符
 * @return 布尔值
 */
private static boolean isValidChar(char ch) {
// The range check comes first so characters above 127 are rejected without indexing past the
// 128-entry table.
return ch < 128 && decodeTable[ch] != -1;
}
}
