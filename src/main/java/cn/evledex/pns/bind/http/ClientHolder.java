/*
 * Keeps a single HttpSender reference in a final field set at construction.
 */
package cn.evledex.pns.bind.http;

class ClientHolder {

    final HttpSender client;

    ClientHolder(HttpSender client) {
        this.client = client;
    }

}
