/*
 * Mutable record of an IP, a time and a country name, all held as plain strings.
 */
package com.example.safevpn.data.model

data class ReportData(var ip : String,
                      var time : String,
                      var countryName: String)
