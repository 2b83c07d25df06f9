#!/bin/bash
# Unzips each AAR's and jar's classes into target/classes and links the libraries' and the app's
# resources with Debian's aapt2 into target/app.ap_, with R.java for every package (BUILD-NOTES.md).
set -e
cd target
rm -rf aar res gen && mkdir -p aar res gen classes fw/values
# Attrs and colors newer than framework-res.apk (API 29) that the libraries use: an "android" package
# that holds them under their ids in android-all, linked before framework-res.apk
for t in attr color; do javap -cp fw/android-all.jar -constants "android.R\$$t"; done | perl -ne '
  BEGIN { print "<resources>\n" } END { print "</resources>\n" }
  $t = $1 if /class android.R\$(\w+)/;
  printf "<public type=\"$t\" name=\"$1\" id=\"0x%08x\"/>%s\n", $2, $t eq "attr" ? "<attr name=\"$1\"/>" : "<color name=\"$1\">#000</color>"
    if /int (\w+) = (\d+);/ && $2 > ($t eq "attr" ? 16844294 : 17170460)' > fw/values/values.xml
echo '<manifest package="android"/>' > fw/AndroidManifest.xml
aapt2 compile --dir fw -o fw.zip && aapt2 link -o fw.apk --manifest fw/AndroidManifest.xml fw.zip
APP=../../src/main
for f in lib/*; do
  n=$(basename $f .aar)
  if [[ $f != *.aar ]]; then unzip -qo $f -d classes; continue; fi
  unzip -qo $f -d aar/$n
  for j in aar/$n/classes.jar aar/$n/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  [ -d aar/$n/res ] || continue
  # aapt2 of Debian knows no <macro>: put each macro's value where it is used
  V=aar/$n/res/values/values.xml
  grep -qs '<macro ' $V && perl -i -pe 'BEGIN { local $/; open F, "'$V'"; %m = <F> =~ /<macro name="([^"]+)">([^<]*)</g }
    s/\s*<macro .*?<\/macro>//g; s/\@macro\/(\w+)/$m{$1}/g' $V $(grep -rl '@macro/' aar/$n/res)
  aapt2 compile --dir aar/$n/res -o res/$n.zip
  R+=" -R res/$n.zip"
  P+=:$(grep -o 'package="[^"]*"' aar/$n/AndroidManifest.xml | cut -d'"' -f2)
done
rm -f classes/module-info.class
aapt2 compile --dir $APP/res -o res/app.zip
aapt2 link -o app.ap_ --manifest $APP/AndroidManifest.xml -I fw.apk -I /usr/share/android-framework-res/framework-res.apk \
  $R -R res/app.zip --auto-add-overlay --java gen --extra-packages ${P:1}
# Where Robolectric finds the app's resources and manifest
mkdir -p classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lorvenex.banglavoicetotext\n' \
  $PWD/app.ap_ $(realpath $APP/AndroidManifest.xml) > classes/com/android/tools/test_config.properties
