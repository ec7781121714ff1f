#!/bin/bash
# Unpacks each AAR: classes.jar into target/classes, res/ and package for aapt; makes R for the app and every
# library package, and the resource apk that Robolectric reads.
set -e
t=target; rm -rf $t/aar $t/generated-sources/r; mkdir -p $t/aar $t/generated-sources/r $t/classes $t/test-classes/com/android/tools
S=(); P=()
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -qq -o $d/classes.jar -d $t/classes -x 'META-INF/*' 2>/dev/null || true
  if [ -d $d/res ]; then
    # aapt v1 reads neither <id name=""/>, android: attrs redeclared with a format, nor forward @id references
    find $d/res -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g' {} +
    find $d/res -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    S+=(-S $d/res)
  fi
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages $(IFS=:; echo "${P[*]}") -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.drarerix.chat
P
