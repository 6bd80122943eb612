/*
 * Turns text into a lowercase slug. Each character is lowercased and common Latin accented letters
 * are folded to their base letter. Space, plus, hyphen, colon and ampersand become underscores,
 * and a fixed set of punctuation is dropped. Every other character passes through unchanged, so
 * "Olá, Mundo!" becomes "ola_mundo!" because '!' is in neither list.
 */
package com.sellara.lovemessages.utils;

public class Slugifier {
    public static String slugify(String value) {
        // Lowercasing first lets removeAccent list only lowercase forms, so 'Ç' becomes 'ç' and
        // then 'c'. A null value fails here with a NullPointerException.
        value = value.toLowerCase();

        char[] chars = value.toCharArray();
        String valueSlugged = "";

        for (char aChar : chars) {
            aChar = removeAccent(aChar);
            aChar = sanitizeChar(aChar);

            // Characters mapped to 0 are dropped
            if (aChar == 0)
                continue;

            // A literal NUL character in the input is also dropped by the zero check above.
            valueSlugged += aChar;
        }

        return valueSlugged;
    }

    private static char sanitizeChar(char aChar) {
        // Separators are not collapsed or trimmed, so "a - b" becomes "a___b" with one underscore
        // per space or hyphen.
        if (aChar == ' ' || aChar == '+' || aChar == '-' || aChar == ':' || aChar == '&') {
            aChar = '_';
        } else if (aChar == '*' || aChar == '/' || aChar == '<' || aChar == '>' || aChar == '?' || aChar == '\'' || aChar == '|' || aChar == ',' || aChar == '.' || aChar == ';' || aChar == '=' || aChar == '[' || aChar == ']') {
            aChar = 0;
        }
        return aChar;
    }

    private static char removeAccent(char aChar) {
        // Only these precomposed lowercase letters are folded. A letter followed by a separate
        // combining accent keeps that mark, and letters not listed pass through unchanged.
        if (aChar == 'á' || aChar == 'à' || aChar == 'ã' || aChar == 'â' || aChar == 'ä') {
            aChar = 'a';
        } else if (aChar == 'é' || aChar == 'è' || aChar == 'ẽ' || aChar == 'ê' || aChar == 'ë') {
            aChar = 'e';
        } else if (aChar == 'í' || aChar == 'ì' || aChar == 'ĩ' || aChar == 'î' || aChar == 'ï') {
            aChar = 'i';
        } else if (aChar == 'ó' || aChar == 'ò' || aChar == 'õ' || aChar == 'ô' || aChar == 'ö') {
            aChar = 'o';
        } else if (aChar == 'ú' || aChar == 'ù' || aChar == 'ũ' || aChar == 'û' || aChar == 'ü') {
            aChar = 'u';
        } else if (aChar == 'ý' || aChar == 'ỳ' || aChar == 'ỹ' || aChar == 'ŷ' || aChar == 'ÿ') {
            aChar = 'y';
        } else if (aChar == 'ẃ' || aChar == 'ẁ' || aChar == 'ẅ' || aChar == 'ŵ') {
            aChar = 'w';
        } else if (aChar == 'ń' || aChar == 'ǹ' || aChar == 'ñ') {
            aChar = 'n';
        } else if (aChar == 'ǘ' || aChar == 'ǜ' || aChar == 'ṽ') {
            aChar = 'v';
        } else if (aChar == 'ç' || aChar == 'ḉ' || aChar == 'ć') {
            aChar = 'c';
        } else if (aChar == 'ś' || aChar == 'ŝ') {
            aChar = 's';
        } else if (aChar == 'ĝ' || aChar == 'ǵ') {
            aChar = 'g';
        } else if (aChar == 'ĥ' || aChar == 'ḧ') {
            aChar = 'h';
        } else if (aChar == 'ź' || aChar == 'ẑ') {
            aChar = 'z';
        } else if (aChar == 'ŕ') {
            aChar = 'r';
        } else if (aChar == 'ṕ') {
            aChar = 'p';
        } else if (aChar == 'ĵ') {
            aChar = 'j';
        } else if (aChar == 'ḱ') {
            aChar = 'k';
        } else if (aChar == 'ĺ') {
            aChar = 'l';
        } else if (aChar == 'ḿ') {
            aChar = 'm';
        }
        return aChar;
    }
}
