# Unpacks the AARs Maven copied to target/aar (classes into target/classes) and makes R with Debian's aapt.
set -e
T=target; mkdir -p $T/generated-sources/r $T/classes
S=""; P=""
for a in $T/aar/*.aar; do n=${a%.aar}; [ -d $n ] || unzip -qo $a -d $n; done
for d in $T/aar/*/; do
  if [ -f $d/classes.jar ]; then (cd $T/classes && unzip -qo ../../$d/classes.jar -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]); fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; pk=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); P="$P:$pk"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages ${P#:}:com.telderix.ares:com.sydatia:com.telderix.sunmi
# The project keeps its own com.telderix.bolt.Manifest (first commit); drop the copy aapt makes from <permission>.
rm -f $T/generated-sources/r/com/telderix/bolt/Manifest.java
# The trust store through which the JVM accepts the backend stand-in's certificate (stubs/server).
[ $T/standin-trust.p12 -nt stubs/server/cert.pem ] || { rm -f $T/standin-trust.p12; keytool -importcert -noprompt -alias standin -file stubs/server/cert.pem \
  -keystore $T/standin-trust.p12 -storetype PKCS12 -storepass changeit >/dev/null; }
