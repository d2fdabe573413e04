/*
 * Holds two QrLoginResponse values as a pair, first and second.
 */
package codec;

class CodePair {
    QrLoginResponse first;
    QrLoginResponse second;

    CodePair(QrLoginResponse first, QrLoginResponse second) {
        this.first = first;
        this.second = second;
    }
}
